package com.elviro.vpn.common.rpc;

import _0o0oo0.RpcService;

import com.elviro.common.CommonUtils;
import com.elviro.vpn.common.type.PeerInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * The GUI's side of the link to the VPN core running as a service of this machine: it asks the
 * core's RPC service for the local peer's role until the core runs as the server, and takes it.
 */
public class GuiService {
	private static Logger LOG = _0000.LogFactory.getLogger(GuiService.class);

	private static GuiService instance = new GuiService();

	public static GuiService getInstance() {
		return instance;
	}

	public void startService() {
		while (!"server".equals(role())) {
			CommonUtils.sleepQuietly(1000);
		}
		PeerInfo.getLocalInfo().setClient(false);
	}

	/**
	 * @return the local peer's role as the core's RPC service answers it, null while it doesn't answer
	 */
	public String role() {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), RpcService.port());
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
			out.println("role");
			return in.readLine();
		} catch (Exception ex) {
			LOG.debug("The VPN-X service doesn't answer: " + ex);
			return null;
		}
	}
}
