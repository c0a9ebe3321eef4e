package com.elviro.vpn.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileWriter;
import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import _0o0ooo.Shell;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.ProgramState;
import com.elviro.vpn.common.type.PeerInfo;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.After;
import org.junit.Test;

public class CoreAndTimeSyncTest {
	private List<String> commands = new ArrayList<String>();

	@After
	public void cleanUp() {
		Shell.recorder = null;
		new File(System.getProperty("user.dir"), "license.properties").delete();
		_000o_2.config().remove("ntpServer");
		com.elviro.vpn.common._0o0o_2.o0O0().stop();
	}

	@Test
	public void serverCoreStartMarksThePeerAndAppliesTheNetwork() throws Exception {
		Shell.recorder = argv -> {
			commands.add(String.join(" ", argv));
			return "";
		};
		ProgramState.getInstance().setRunMode(ProgramState.MODE_SERVER);
		com.elviro.vpn.common._0o0o_2.o0O0().start();
		assertFalse(PeerInfo.getLocalInfo().isClient());
		assertTrue(com.elviro.vpn.common._0o0o_2.o0O0().isRunning());
		assertTrue(commands.toString(), commands.toString().contains("ip_forward"));
	}

	@Test
	public void withoutLicenceTheServerEndsOnceNetworkTimeIsHad() throws Exception {
		Shell.recorder = argv -> "";
		final DatagramSocket ntp = new DatagramSocket(0);
		Thread server = new Thread(() -> {
			try {
				while (true) {
					DatagramPacket request = new DatagramPacket(new byte[48], 48);
					ntp.receive(request);
					NtpV3Impl asked = new NtpV3Impl();
					asked.setDatagramPacket(request);
					NtpV3Impl answer = new NtpV3Impl();
					answer.setOriginateTimeStamp(asked.getTransmitTimeStamp());
					answer.setMode(4);
					answer.setTransmitTime(TimeStamp.getCurrentTime());
					DatagramPacket reply = answer.getDatagramPacket();
					reply.setSocketAddress(request.getSocketAddress());
					ntp.send(reply);
				}
			} catch (Exception closed) {
			}
		});
		server.start();
		try {
			ProgramState.getInstance().setRunMode(ProgramState.MODE_SERVER);
			com.elviro.vpn.common._0o0o_2.o0O0().start();
			TimeSync sync = TimeSync.getInstance();

			// no licence, but no network time: nothing happens
			System.setProperty("disableNTClient", "true");
			sync.OOOo();
			Thread.sleep(500);
			System.clearProperty("disableNTClient");
			try (DatagramSocket closed = new DatagramSocket(0)) {
				_000o_2.config().setValue("ntpServer", "127.0.0.1:" + closed.getLocalPort());
			}
			sync.OOOo();
			Thread.sleep(3500);
			assertTrue(com.elviro.vpn.common._0o0o_2.o0O0().isRunning());

			// VPNServer as a program of its own; no system command is found on its PATH
			File folder = new File("no_licence");
			folder.mkdirs();
			try (FileWriter w = new FileWriter(new File(folder, "config_server.properties"))) {
				w.write("serviceMode=true\nntpServer=127.0.0.1:" + ntp.getLocalPort() + "\n");
			}
			ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), VPNServer.class.getName()).directory(folder)
					.redirectErrorStream(true).redirectOutput(new File(folder, "out.log"));
			builder.environment().put("PATH", folder.getAbsolutePath());
			Process vpnServer = builder.start();
			try {
				assertTrue("the server ends", vpnServer.waitFor(30, TimeUnit.SECONDS));
			} finally {
				vpnServer.destroyForcibly();
			}
			assertTrue(new String(Files.readAllBytes(new File(folder, "out.log").toPath()))
					.contains("The licence expired, the VPN core stops."));
		} finally {
			ntp.close();
		}
	}
}
