package oo0o0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import o0o00.ConfigStore;

import org.junit.Test;

import com.elviro.vpn.common.ControlMessages;

public class SocketsTest {
	private static final InetAddress LOCAL = InetAddress.getLoopbackAddress();

	static int freePort() throws Exception {
		try (ServerSocket tcp = new ServerSocket(0); DatagramSocket udp = new DatagramSocket(tcp.getLocalPort())) {
			return tcp.getLocalPort();
		}
	}

	private static byte[] roundTrip(int mode, boolean compress, byte[] payload) throws Exception {
		EncryptedSocket server = new EncryptedSocket(new ListenSocketFactory.UdpSocket(0), compress, mode);
		EncryptedSocket client = new EncryptedSocket(new ListenSocketFactory.UdpSocket(0), compress, mode);
		try {
			client.send(new DatagramPacket(payload.clone(), payload.length, LOCAL, server.getLocalPort()));
			DatagramPacket in = new DatagramPacket(new byte[1600], 1600);
			server.receive(in);
			return Arrays.copyOfRange(in.getData(), in.getOffset(), in.getOffset() + in.getLength());
		} finally {
			client.close();
			server.close();
		}
	}

	@Test
	public void encryptedDatagramsArriveAsSent() throws Exception {
		byte[] payload = "hello hello hello hello, VPN-X".getBytes();
		assertArrayEquals(payload, roundTrip(1, true, payload));
		assertArrayEquals(payload, roundTrip(4, false, payload));
		assertArrayEquals(payload, roundTrip(0, false, payload));
		ConfigStore settings = ConfigStore.getInstance("config_server.properties");
		settings.setInt("AES_Strength", 256);
		try {
			assertArrayEquals(payload, roundTrip(4, true, payload));
		} finally {
			settings.remove("AES_Strength");
		}
		settings.setBoolean("useDefaultEncryption", false);
		try {
			ListenSocketFactory.open(0, 0, 4, true);
			fail("a socket without its cipher");
		} catch (Exception expected) {
		} finally {
			settings.remove("useDefaultEncryption");
		}
	}

	@Test
	public void encryptionChangesTheWireBytes() throws Exception {
		DatagramSocket wire = new DatagramSocket(0);
		EncryptedSocket client = new EncryptedSocket(new ListenSocketFactory.UdpSocket(0), false, 4);
		byte[] payload = "plain text".getBytes();
		client.send(new DatagramPacket(payload.clone(), payload.length, LOCAL, wire.getLocalPort()));
		DatagramPacket in = new DatagramPacket(new byte[1600], 1600);
		wire.receive(in);
		assertEquals(32, in.getLength());
		client.close();
		wire.close();
	}

	@Test
	public void controlFlagIsSetBeforeThePayload() throws Exception {
		DatagramSocket wire = new DatagramSocket(0);
		EncryptedSocket client = new EncryptedSocket(new ListenSocketFactory.UdpSocket(0), true, 4);
		byte[] data = { 9, ControlMessages.CONTROL_MARKER, 1, 2 };
		DatagramPacket control = new DatagramPacket(data, 1, 3, LOCAL, wire.getLocalPort());
		client.send(control);
		assertEquals(1, control.getData()[control.getOffset() - 1]);
		DatagramPacket plain = new DatagramPacket(new byte[] { 9, 5, 1, 2 }, 1, 3, LOCAL, wire.getLocalPort());
		client.send(plain);
		assertEquals(0, plain.getData()[plain.getOffset() - 1]);
		client.close();
		wire.close();
	}

	@Test
	public void listenerManagerOpensEachTransport() throws Exception {
		final BlockingQueue<String> got = new LinkedBlockingQueue<String>();
		PacketHandler handler = (packet, socket) -> got.add(new String(packet.getData(), packet.getOffset(), packet.getLength()));
		int udp = freePort(), rudp = freePort(), tcp = freePort();
		ListenerManager manager = ListenerManager.getInstance();
		manager.clear();
		manager.listen(handler, "protocol=udp,port=" + udp + ";protocol=rudp,port=" + rudp + ";protocol=tcp,port=" + tcp, true, true);
		assertEquals(3, manager.size());

		int[][] kinds = { { udp, 0 }, { rudp, 2 }, { tcp, 1 } };
		for (int[] kind : kinds) {
			ListenSocket client = ListenSocketFactory.open(0, kind[1], 4, true);
			byte[] msg = ("via " + kind[1]).getBytes();
			client.send(new DatagramPacket(msg, msg.length, LOCAL, kind[0]));
			assertEquals("via " + kind[1], got.poll(10, TimeUnit.SECONDS));
			client.close();
		}

		ListenSocket udpSocket = ListenerManager.getUdpSocket();
		manager.closeListener(udpSocket);
		assertEquals(2, manager.size());
		manager.clear();
		assertEquals(0, manager.size());
	}

	@Test
	public void tcpIsSkippedAndBusyPortsLeaveTheOthers() throws Exception {
		PacketHandler handler = (packet, socket) -> {
		};
		ListenerManager manager = ListenerManager.getInstance();
		manager.clear();
		int udp = freePort(), tcp = freePort();
		manager.listen(handler, "protocol=udp,port=" + udp + ";protocol=tcp,port=" + tcp, false, true);
		assertEquals(1, manager.size());
		manager.clear();

		DatagramSocket busy = new DatagramSocket(0);
		int free = freePort();
		ListenerThread last = manager.listen(handler, "protocol=udp,port=" + busy.getLocalPort() + ";protocol=udp,port=" + free, true, true);
		assertEquals(1, manager.size());
		assertEquals(free, last.getSocket().getLocalPort());
		assertNotNull(manager.findListener(last.getSocket()));
		manager.clear();
		assertNull(manager.findListener(last.getSocket()));
		busy.close();
		assertNotEquals(udp, free);

		manager.listen(handler, "protocol=foo,port=" + udp + ";protocol=udp,port=" + free, true, true);
		assertEquals(1, manager.size());
		assertNull(manager.listenUdp(handler));
		assertEquals(1, manager.size());
		manager.clear();
	}

	@Test
	public void tcpConnectionEndedByThePeerIsClosed() throws Exception {
		ListenSocket server = ListenSocketFactory.open(freePort(), 1, 4, true);
		try (Socket peer = new Socket(LOCAL, server.getLocalPort())) {
			peer.shutdownOutput();
			peer.setSoTimeout(5000);
			assertEquals(-1, peer.getInputStream().read());
		} finally {
			server.close();
		}
	}
}
