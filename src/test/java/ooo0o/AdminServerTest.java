package ooo0o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import _00o00o._0ooo_2;

import com.elviro.common.AdminPorts;
import com.elviro.common._00ooo_2;
import com.elviro.common._0oo00_2;

import ooo00.ProxyManager;
import ooo00.ProxyManagerTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminServerTest {
	private static final String ADMIN = "ooo0.AdminServerImpl";

	private static _00ooo_2 api;

	private static int forward;

	private static Process kit;

	/** a stateful admin class: its count lives as long as the caller's session */
	public static class Counter implements Stateful {
		private int count = 0;

		public Integer next() {
			return ++count;
		}
	}

	@BeforeClass
	public static void startServer() throws Exception {
		forward = ProxyManagerTest.freePort();
		PrintWriter out = new PrintWriter(new FileWriter(new File(System.getProperty("user.dir"), "proxy.properties")));
		out.println("tcp_forward_proxy(0).serverName=TCP forward 0");
		out.println("tcp_forward_proxy(0).listenAddr=127.0.0.1");
		out.println("tcp_forward_proxy(0).listenPort=" + forward);
		out.println("tcp_forward_proxy(0).serverPort=" + ProxyManagerTest.startTcpEcho());
		out.close();
		ProxyManager.load(true);
		assertTrue(AdminServer.start());
		api = (_00ooo_2) Naming.lookup("rmi://localhost:5858/ProxyAPI");
		// ProxyKit runs the services as a program of its own in the same folder
		new File("cmd.txt").delete();
		new File("status.txt").delete();
		kit = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "ooo00.ProxyKit").inheritIO().start();
	}

	@AfterClass
	public static void stopKit() throws Exception {
		kit.destroy();
		kit.waitFor();
	}

	private static int state(long id) {
		try {
			Hashtable status = (Hashtable) api._0OOO(ADMIN, "_0ooo_6", new Object[] { 0 }, id);
			return ((_00o0oo._0ooo_2) status.get("tcp_forward_proxy(0)")).getState();
		} catch (RemoteException ex) {
			return -1;
		}
	}

	@Test
	public void clientRunsTheAdminThroughItsSession() throws Exception {
		_0oo00_2 callback = new _0oo00_2() {
			public void _0ooo_7(_0ooo_2 status) {
			}
		};
		long id = api._0ooo_4((_0oo00_2) UnicastRemoteObject.exportObject(callback, 0));

		Properties config = (Properties) api._0OOO(ADMIN, "_0OOo", new Object[0], id);
		assertEquals("" + forward, config.getProperty("tcp_forward_proxy(0).listenPort"));
		config.setProperty("tcp_forward_proxy(0).serverHost", "127.0.0.1");
		assertEquals((byte) 0, api._0OOO(ADMIN, "_0ooo_5", new Object[] { config }, id));
		Properties saved = new Properties();
		try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.dir"), "proxy.properties"))) {
			saved.load(in);
		}
		assertEquals("127.0.0.1", saved.getProperty("tcp_forward_proxy(0).serverHost"));

		Vector names = new Vector();
		names.add("tcp_forward_proxy(0)");
		assertEquals((byte) 0, api._0OOO(ADMIN, "o0O0", new Object[] { names }, id));
		ProxyManagerTest.waitFor(() -> state(id) == 1);
		assertEquals(1, state(id));
		assertFalse(ProxyManager.isServerStarted("tcp_forward_proxy(0)"));
		assertEquals((byte) 0, api._0ooo_5(ADMIN, "O00o", new Object[] { names }, "127.0.0.1", id));
		ProxyManagerTest.waitFor(() -> state(id) == 0);
		assertEquals(0, state(id));

		api._0OOO_2(id);
		try {
			api._0OOO(ADMIN, "_0OOo", new Object[0], -1);
			fail("an invalid id is refused");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage().contains("ID is invalid"));
		}
		try {
			api._0OOO("ooo0.NoSuchClass", "_0OOo", new Object[0], api.oOoo());
			fail("an unknown class is refused");
		} catch (RemoteException ex) {
			assertTrue(ex.getMessage().contains("class not found"));
		}
	}

	@Test
	public void heartbeatsKeepASessionAndAnIdleOneIsReleased() throws Exception {
		long idle = api.oOoo();
		long alive = api.oOoo();
		String counter = Counter.class.getName();
		assertEquals(1, api._0OOO(counter, "next", new Object[0], idle));
		assertEquals(1, api._0OOO(counter, "next", new Object[0], alive));

		byte[] beat = ByteBuffer.allocate(8).putLong(alive).array();
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.send(new DatagramPacket(beat, 8, InetAddress.getLoopbackAddress(), AdminPorts.heartbeatPort()));
		}
		final Session session = (Session) ProxyAPIImpl.sessions.get(alive + "");
		ProxyManagerTest.waitFor(() -> session.heartbeats > 0);
		reaperServer().releaseIdle();

		assertEquals(1, api._0OOO(counter, "next", new Object[0], idle));
		assertEquals(2, api._0OOO(counter, "next", new Object[0], alive));
	}

	/**
	 * @return the server whose sessions the running SessionReaper releases once a minute
	 */
	private static ProxyAPIImpl reaperServer() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof SessionReaper) {
				Field server = SessionReaper.class.getDeclaredField("server");
				server.setAccessible(true);
				return (ProxyAPIImpl) server.get(t);
			}
		}
		throw new AssertionError("no SessionReaper runs");
	}
}
