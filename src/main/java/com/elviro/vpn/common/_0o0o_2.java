package com.elviro.vpn.common;

import _00oo0000o.RouteManager;

import com.elviro.vpn.common.type.PeerInfo;
import com.elviro.vpn.server.TimeSync;

import java.util.concurrent.CountDownLatch;

import org.apache.log4j.Logger;

/**
 * Stand-in for the VPN tunnel engine, which is not in this code: the VPN
 * core, started in the run mode of the program, keeps the program running
 * until it is stopped. It doesn't log a client in to a server, forward
 * packets or learn the external address that RouteManager uses.
 */
public class _0o0o_2 {
	private static Logger LOG = _0000.LogFactory.getLogger(_0o0o_2.class);
	private static _0o0o_2 instance = new _0o0o_2();

	private CountDownLatch stopped = new CountDownLatch(0);

	public static _0o0o_2 o0O0() {
		return instance;
	}

	/**
	 * Starts the core: a server marks the local peer a server, starts the
	 * time check and applies the network settings; a client restores its
	 * routes
	 */
	public synchronized void start() {
		if (isRunning()) {
			return;
		}
		stopped = new CountDownLatch(1);
		final CountDownLatch latch = stopped;
		new Thread(() -> {
			try {
				latch.await();
			} catch (InterruptedException e) {
				// stop
			}
			LOG.info("VPN core stopped.");
		}, "VPN core").start();
		if (ProgramState.getInstance().isClient()) {
			RouteManager.restoreRoutes();
		} else {
			PeerInfo.getLocalInfo().setClient(false);
			TimeSync.getInstance();
			RouteManager.applyNetworkSettings();
		}
		LOG.info("VPN core started.");
	}

	public void stop() {
		stopped.countDown();
	}

	public boolean isRunning() {
		return stopped.getCount() > 0;
	}
}
