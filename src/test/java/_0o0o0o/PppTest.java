package _0o0o0o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

import _00o00oo.SessionFrame;
import _00o00oo.PppSession;
import com.elviro.vpn.l2tp.ppp.option.Option;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.server.UsersTest;

import org.junit.Test;
import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IpV4Packet;
import org.pcap4j.packet.Packet;

public class PppTest {
	private static final byte[] IP = { 0x45, 0, 0, 20, 0, 1, 0, 0, 64, 17, 0, 0, 127, 0, 0, 1, 127, 0, 0, 1 };

	private static byte[] frame(int protocol, int... message) {
		byte[] out = new byte[4 + message.length];
		out[0] = (byte) 0xFF;
		out[1] = 3;
		out[2] = (byte) (protocol >> 8);
		out[3] = (byte) protocol;
		for (int i = 0; i < message.length; i++) {
			out[4 + i] = (byte) message[i];
		}
		return out;
	}

	private static PppFrame parse(byte[] bytes) {
		return new PppFrame(bytes, 0, bytes.length);
	}

	@Test
	public void framesParseAndBuildTheSameBytes() {
		byte[][] frames = { frame(0xC021, 1, 7, 0, 13, 1, 4, 5, 0xDC, 3, 5, 0xC2, 0x23, 5),
				frame(0xC023, 1, 2, 0, 11, 3, 'b', 'o', 'b', 2, 'p', 'w'),
				frame(0xC223, 2, 9, 0, 8, 1, 0x55, 'x', 'y'),
				frame(0x8021, 1, 1, 0, 22, 3, 6, 10, 8, 0, 2, 0x81, 6, 8, 8, 8, 8, 0x83, 6, 8, 8, 4, 4) };
		for (byte[] bytes : frames) {
			PppFrame f = parse(bytes);
			assertArrayEquals(bytes, f.toBytes());
			assertArrayEquals(bytes, f.copy().toBytes());
		}
		byte[] ip = ByteArrays.concat(frame(0x0021), IP);
		assertArrayEquals(ip, parse(ip).toBytes());
		assertEquals("bob", ((PapPacket) parse(frames[1]).getMessage()).getUsername());
		assertEquals("pw", ((PapPacket) parse(frames[1]).getMessage()).getPassword());
		assertEquals("xy", ((ChapPacket) parse(frames[2]).getMessage()).getName());
		String text = parse(frames[0]).toString();
		assertTrue(text, text.contains("LCP") && text.contains("Configure-Request"));
		assertNull(parse(frame(0x1234, 1, 1, 0, 4)).getMessage());
		byte[] unparsed = frame(0x80FD, 1, 1, 0, 6, 0x12, 0x34);
		assertArrayEquals(unparsed, parse(unparsed).copy().toBytes());
	}

	@Test
	public void authRequestsAndNegotiation() {
		List options = PppAuthHelper.buildAuthRequest(true, (short) 0).getMessage().getOptions();
		assertEquals(2, options.size());
		assertArrayEquals(new byte[] { (byte) 0xC0, 0x23 }, ((Option) options.get(0)).getData());
		assertArrayEquals(new byte[] { (byte) 0xC2, 0x23, 5 }, ((Option) options.get(1)).getData());
		options = PppAuthHelper.buildAuthRequest(false, (short) 0xC223).getMessage().getOptions();
		assertEquals(1, options.size());
		assertEquals(5, ((Option) options.get(0)).getLength());

		PppSession session = new PppSession(41, "peer");
		PppFrame nak = parse(frame(0xC021, 3, 1, 0, 9, 3, 5, 0xC2, 0x23, 5));
		PppFrame answer = PppAuthHelper.negotiateAuth(new SessionFrame(41, nak));
		assertEquals(Arrays.asList((short) 0xC223), session.getAuthProtocols());
		assertTrue(PppAuthHelper.supportsChap(session));
		assertFalse(PppAuthHelper.supportsPap(session));
		assertArrayEquals(PppAuthHelper.buildAuthRequest(false, (short) 0xC223).toBytes(), answer.toBytes());
		assertNull(PppAuthHelper.negotiateAuth(new SessionFrame(41, parse(frame(0xC021, 1, 1, 0, 8, 3, 4, 0xC0, 0x23)))));
		assertTrue(PppAuthHelper.supportsPap(session));
	}

	private static byte code(String user, String password, byte[] challenge) throws Exception {
		byte id = 7;
		byte[] value = MessageDigest.getInstance("MD5").digest(ByteArrays.concat(ByteArrays.prepend(id, password.getBytes()), challenge));
		byte[] payload = ByteArrays.concat(ByteArrays.prepend((byte) 16, value), user.getBytes());
		byte[] message = ByteArrays.concat(ByteArrays.append(new byte[] { 2, id }, (short) (4 + payload.length)), payload);
		byte[] bytes = ByteArrays.concat(frame(0xC223), message);
		return PppAuthHelper.verifyChapResponse(new SessionFrame(42, parse(bytes))).getMessage().getCode();
	}

	@Test
	public void chapChallengeAndResponse() throws Exception {
		String name = "chap" + System.nanoTime();
		UsersTest.create(name, "secret");
		PppSession session = new PppSession(42, "peer");
		PppFrame challenge = PppAuthHelper.createChallenge(session);
		assertEquals(16, session.getChallenge().length);
		assertArrayEquals(session.getChallenge(), ((ChapPacket) challenge.getMessage()).getValue());
		assertEquals(3, code(name, "secret", session.getChallenge()));
		assertEquals(4, code(name, "wrong", session.getChallenge()));
		assertEquals(4, code("nobody" + name, "secret", session.getChallenge()));
	}

	@Test
	public void ipcpAndIpPackets() {
		IpcpPacket ipcp = IpcpPacket.create((byte) 2, "10.8.0.2", "10.8.0.1", "10.8.0.1");
		assertFalse(ipcp.hasZeroAddress());
		byte[] bytes = new PppFrame((short) 0x8021, ipcp).toBytes();
		assertEquals(4 + 4 + 18, bytes.length);
		assertTrue(((IpcpPacket) parse(bytes).getMessage()).hasZeroAddress() == false);
		assertTrue(IpcpPacket.create((byte) 1, "0.0.0.0").hasZeroAddress());

		IpPacket ip = (IpPacket) parse(ByteArrays.concat(frame(0x0021), IP)).getMessage();
		Packet packet = ip.toPacket(new byte[] { 2, 0, 0, 0, 0, 1 }, new byte[] { 2, 0, 0, 0, 0, 2 });
		assertTrue(packet instanceof EthernetPacket);
		assertTrue(packet.getPayload() instanceof IpV4Packet);
	}
}
