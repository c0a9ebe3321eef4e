package ooo00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import ooo0.CommandWriter;
import ooo0.StatusFileReader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProxyManagerTest {
	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

	private static int udpEcho, tcpEcho, udpProxy, forward, http, socks;

	public static int freePort() throws Exception {
		try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(tcp.getLocalPort())) {
			return tcp.getLocalPort();
		}
	}

	/**
	 * Starts a TCP server that answers each line with "echo:" and the line
	 */
	public static int startTcpEcho() throws Exception {
		final ServerSocket server = new ServerSocket(0);
		Thread t = new Thread() {
			public void run() {
				while (true) {
					try (Socket s = server.accept()) {
						String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
						s.getOutputStream().write(("echo:" + line + "\n").getBytes());
					} catch (Exception ex) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}

	@BeforeClass
	public static void writeSettings() throws Exception {
		final DatagramSocket echo = new DatagramSocket(0);
		Thread t = new Thread() {
			public void run() {
				byte[] buf = new byte[1000];
				while (true) {
					try {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						echo.receive(p);
						byte[] answer = ("echo:" + new String(p.getData(), 0, p.getLength())).getBytes();
						echo.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
					} catch (Exception ex) {
						return;
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		udpEcho = echo.getLocalPort();
		tcpEcho = startTcpEcho();
		udpProxy = freePort();
		forward = freePort();
		http = freePort();
		socks = freePort();
		PrintWriter out = new PrintWriter(new FileWriter(new File(System.getProperty("user.dir"), "proxy.properties")));
		out.println("main.autoStartServices=tcp_forward_proxy(0);");
		out.println("transparent_udp_proxy.serverName=UDP relay");
		out.println("transparent_udp_proxy.listenAddr=127.0.0.1");
		out.println("transparent_udp_proxy.listenPort=" + udpProxy);
		out.println("transparent_udp_proxy.serverHost=127.0.0.1");
		out.println("transparent_udp_proxy.serverPort=" + udpEcho);
		out.println("tcp_forward_proxy.serverName=TCP forward");
		out.println("tcp_forward_proxy.listenAddr=127.0.0.1");
		out.println("tcp_forward_proxy.serverHost=127.0.0.1");
		out.println("tcp_forward_proxy.serverPort=" + tcpEcho);
		out.println("tcp_forward_proxy(0).serverName=TCP forward 0");
		out.println("tcp_forward_proxy(0).listenPort=" + forward);
		out.println("http_proxy.serverName=HTTP");
		out.println("http_proxy.listenAddr=127.0.0.1");
		out.println("http_proxy.listenPort=" + http);
		out.println("socks.serverName=SOCKS");
		out.println("socks.listenAddr=127.0.0.1");
		out.println("socks.listenPort=" + socks);
		out.close();
		ProxyManager.load(true);
	}

	@AfterClass
	public static void stopAll() {
		ProxyManager.stop("all");
	}

	private static String exchange(Socket s, byte[] greeting, int answerLength, byte[] answer) throws Exception {
		try {
			OutputStream out = s.getOutputStream();
			DataInputStream in = new DataInputStream(s.getInputStream());
			if (greeting != null) {
				out.write(greeting);
				in.readFully(answer, 0, answerLength);
			}
			out.write("hello\n".getBytes());
			return new BufferedReader(new InputStreamReader(in)).readLine();
		} finally {
			s.close();
		}
	}

	@Test
	public void launcherRelaysDatagramsBothWays() throws Exception {
		ProxyLauncher.main(new String[0]);
		try (DatagramSocket client = new DatagramSocket()) {
			client.setSoTimeout(5000);
			client.send(new DatagramPacket("ping".getBytes(), 4, LOCAL, udpProxy));
			DatagramPacket answer = new DatagramPacket(new byte[100], 100);
			client.receive(answer);
			assertEquals("echo:ping", new String(answer.getData(), 0, answer.getLength()));
			assertEquals(udpProxy, answer.getPort());
			// a relay whose port is taken fails to start and stops without error
			_000oo.TransparentUdpProxy second = new _000oo.TransparentUdpProxy();
			second.configure(ProxyManager.getProperties(), "transparent_udp_proxy");
			try {
				second.start();
				fail("the port is taken");
			} catch (BindException ex) {
				second.stop();
			}
		} finally {
			ProxyManager.stop("transparent_udp_proxy");
		}
	}

	@Test
	public void proxyKindsRelayToTheirTargets() throws Exception {
		ProxyManager.start("tcp_forward_proxy(0)");
		ProxyManager.start("http_proxy");
		ProxyManager.start("socks");
		assertEquals("echo:hello", exchange(new Socket(LOCAL, forward), null, 0, null));

		byte[] answer = new byte[64];
		String connect = "CONNECT 127.0.0.1:" + tcpEcho + " HTTP/1.1\r\n\r\n";
		String established = "HTTP/1.1 200 Connection established\r\n\r\n";
		assertEquals("echo:hello", exchange(new Socket(LOCAL, http), connect.getBytes(), established.length(), answer));
		assertEquals(established, new String(answer, 0, established.length()));
		Socket refused = new Socket(LOCAL, http);
		refused.getOutputStream().write(("CONNECT 127.0.0.1:" + freePort() + " HTTP/1.1\r\n\r\n").getBytes());
		assertTrue(new BufferedReader(new InputStreamReader(refused.getInputStream())).readLine().contains("502"));
		refused.close();
		// a request without a host is not sent to this machine's web server
		try (ServerSocket web = new ServerSocket(80, 50, LOCAL); Socket relative = new Socket(LOCAL, http)) {
			web.setSoTimeout(1000);
			relative.setSoTimeout(5000);
			relative.getOutputStream().write("GET /index.html HTTP/1.1\r\nHost: example.org\r\n\r\n".getBytes());
			assertTrue(new BufferedReader(new InputStreamReader(relative.getInputStream())).readLine().contains("502"));
			try {
				web.accept().close();
				fail("relayed to port 80");
			} catch (SocketTimeoutException expected) {
			}
		} catch (BindException notRoot) {
		}

		byte[] request = { 5, 1, 0, 5, 1, 0, 1, 127, 0, 0, 1, (byte) (tcpEcho >> 8), (byte) tcpEcho };
		assertEquals("echo:hello", exchange(new Socket(LOCAL, socks), request, 12, answer));
		assertEquals(5, answer[0]);
		assertEquals(0, answer[1]);
		assertEquals(0, answer[3]);
		request[4] = 2; // BIND is not served
		try (Socket bind = new Socket(LOCAL, socks)) {
			bind.getOutputStream().write(request);
			new DataInputStream(bind.getInputStream()).readFully(answer, 0, 12);
		}
		assertEquals(7, answer[3]);
	}

	private static int state(String name) {
		return ((_00o0oo._0ooo_2) ProxyManager.getStatusTable().get(name)).getState();
	}

	@Test
	public void instancesAreManagedThroughTheSettings() throws Exception {
		int second = freePort();
		assertEquals(1, ProxyManager.findFreeInstance("tcp_forward_proxy"));
		ProxyManager.setServerProperty("tcp_forward_proxy(1)", "serverName", "TCP forward 1");
		ProxyManager.setServerProperty("tcp_forward_proxy(1)", "listenPort", "" + second);
		// a value equal to the template's is not stored for the instance
		ProxyManager.setServerProperty("tcp_forward_proxy(1)", "serverHost", "127.0.0.1");
		assertNull(ProxyManager.getProperties().getProperty("tcp_forward_proxy(1).serverHost"));
		ProxyManager.addAutoStart("tcp_forward_proxy(1)");
		ProxyManager.save();
		ProxyManager.reload();
		assertTrue(ProxyManager.isAutoStart("tcp_forward_proxy(1)"));
		assertEquals(2, ProxyManager.findFreeInstance("tcp_forward_proxy"));

		ProxyManager.start("tcp_forward_proxy");
		assertEquals(1, state("tcp_forward_proxy(0)"));
		assertEquals(1, state("tcp_forward_proxy(1)"));
		assertEquals("echo:hello", exchange(new Socket(LOCAL, second), null, 0, null));
		ProxyManager.stop("tcp_forward_proxy");
		assertEquals(0, state("tcp_forward_proxy(0)"));
		assertEquals(0, state("tcp_forward_proxy(1)"));
		ProxyManager.startAutoServices();
		assertTrue(ProxyManager.isServerStarted("tcp_forward_proxy(1)"));
		ProxyManager.stopAll();
		assertFalse(ProxyManager.isServerStarted("tcp_forward_proxy(1)"));

		ProxyManager.removeAutoStart("tcp_forward_proxy(1)");
		ProxyManager.deleteServer("tcp_forward_proxy(1)");
		ProxyManager.deleteServer("tcp_forward_proxy");
		ProxyManager.save();
		ProxyManager.load(true);
		assertFalse(ProxyManager.isAutoStart("tcp_forward_proxy(1)"));
		assertEquals(1, ProxyManager.findFreeInstance("tcp_forward_proxy"));
		assertEquals("TCP forward", ProxyManager.getProperties().getProperty("tcp_forward_proxy.serverName"));
		assertFalse(ProxyManager.getStatusTable().containsKey("tcp_forward_proxy(1)"));
		// an instance that is gone is taken off the auto-start list at its start
		ProxyManager.setNeedReload(false);
		ProxyManager.addAutoStart("tcp_forward_proxy(1)");
		assertNull(ProxyManager.start("tcp_forward_proxy(1)"));
		assertFalse(ProxyManager.isAutoStart("tcp_forward_proxy(1)"));
		// and the entry after it still starts
		ProxyManager.removeAutoStart("tcp_forward_proxy(0)");
		ProxyManager.addAutoStart("tcp_forward_proxy(1)");
		ProxyManager.addAutoStart("tcp_forward_proxy(0)");
		ProxyManager.startAutoServices();
		assertTrue(ProxyManager.isServerStarted("tcp_forward_proxy(0)"));
		ProxyManager.stop("tcp_forward_proxy(0)");
		assertNull(ProxyManager.getProperty(null, "no_such_key"));
	}

	@Test
	public void kitRunsTheCommandFileAndKeepsTheStatusFile() throws Exception {
		new File("cmd.txt").delete();
		new ProxyKit().start();
		assertTrue(ProxyManager.isServerStarted("tcp_forward_proxy(0)"));
		new CommandWriter().writeCommand("stop tcp_forward_proxy(0)");
		waitFor(() -> Boolean.FALSE.equals(status("tcp_forward_proxy(0)")));
		assertEquals(Boolean.FALSE, status("tcp_forward_proxy(0)"));
		new CommandWriter().writeCommand("start tcp_forward_proxy(0)");
		waitFor(() -> Boolean.TRUE.equals(status("tcp_forward_proxy(0)")));
		assertEquals(Boolean.TRUE, status("tcp_forward_proxy(0)"));

		// bad lines, and a start on a taken port of an instance saved by another program, leave the kit running
		try (ServerSocket taken = new ServerSocket(0, 50, LOCAL)) {
			PrintWriter saved = new PrintWriter(new FileWriter("proxy.properties", true));
			saved.println("tcp_forward_proxy(5).serverName=TCP forward 5");
			saved.println("tcp_forward_proxy(5).listenPort=" + taken.getLocalPort());
			saved.close();
			new CommandWriter().writeCommand("start tcp_forward_proxy(5)");
			new CommandWriter().writeCommand("start no_such_proxy");
			new CommandWriter().writeCommand("stop tcp_forward_proxy(0)");
			new CommandWriter().writeCommand("start all");
			waitFor(() -> Boolean.FALSE.equals(status("tcp_forward_proxy(5)")));
			assertEquals(Boolean.FALSE, status("tcp_forward_proxy(5)"));
			assertEquals(Boolean.TRUE, status("tcp_forward_proxy(0)"));
			new CommandWriter().writeCommand("stop tcp_forward_proxy(0)");
			waitFor(() -> Boolean.FALSE.equals(status("tcp_forward_proxy(0)")));
			assertEquals(Boolean.FALSE, status("tcp_forward_proxy(0)"));
			assertTrue(new String(Files.readAllBytes(Paths.get("proxy.properties"))).contains("tcp_forward_proxy(5)"));
		}

		File stale = new File("stale.txt");
		PrintWriter out = new PrintWriter(stale);
		out.println("# A-Proxy status [" + (System.currentTimeMillis() - 60000) + "]");
		out.println("tcp_forward_proxy(0) started");
		out.close();
		assertNull(StatusFileReader.readStatus("stale.txt"));
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 50; i++) {
			StatusFileReader.readStatus("stale.txt");
		}
		assertTrue(new File("/proc/self/fd").list().length < open + 10);
	}

	private static Object status(String name) {
		Hashtable status = StatusFileReader.readStatus("status.txt");
		return status == null ? null : status.get(name);
	}
}
