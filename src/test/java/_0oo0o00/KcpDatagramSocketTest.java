package _0oo0o00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class KcpDatagramSocketTest {

	@Test
	public void clientGetsTheServersAnswer() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket()) {
			port = probe.getLocalPort();
		}
		KcpDatagramSocket server = new KcpDatagramSocket(port);
		KcpDatagramSocket client = new KcpDatagramSocket();
		try {
			int clientPort = client.getLocalPort();
			assertNotEquals(0, clientPort);
			byte[] hello = "ping".getBytes();
			client.send(new DatagramPacket(hello, hello.length, InetAddress.getLoopbackAddress(), port));

			DatagramPacket atServer = new DatagramPacket(new byte[64], 64);
			server.receive(atServer);
			assertEquals("ping", new String(atServer.getData(), atServer.getOffset(), atServer.getLength()));
			assertEquals(clientPort, atServer.getPort());

			byte[] answer = "pong".getBytes();
			server.send(new DatagramPacket(answer, answer.length, atServer.getSocketAddress()));
			DatagramPacket atClient = new DatagramPacket(new byte[64], 64);
			client.receive(atClient);
			assertEquals("pong", new String(atClient.getData(), atClient.getOffset(), atClient.getLength()));
		} finally {
			server.close();
			client.close();
		}
		try {
			client.send(new DatagramPacket(new byte[1], 1, InetAddress.getLoopbackAddress(), port));
			fail();
		} catch (IOException expected) {
		}
		try {
			client.receive(new DatagramPacket(new byte[1], 1));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void closeEndsAWaitingReceive() throws Exception {
		int port;
		try (DatagramSocket probe = new DatagramSocket()) {
			port = probe.getLocalPort();
		}
		KcpDatagramSocket server = new KcpDatagramSocket(port);
		FutureTask<Object> receive = new FutureTask<Object>(() -> {
			server.receive(new DatagramPacket(new byte[64], 64));
			return "received";
		});
		new Thread(receive).start();
		Thread.sleep(500);
		server.close();
		try {
			fail("returned " + receive.get(10, TimeUnit.SECONDS));
		} catch (ExecutionException expected) {
			assertTrue(expected.getCause() instanceof IOException);
		}
	}
}
