package _00ooo0o;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import o0o0oo.NatDPayload;
import o0o0oo.SaPayload;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.ike.payload.Payload;

import org.junit.Test;

public class IsakmpTest {
	private static final Random RANDOM = new Random(7);

	private static byte[] bytes(int... values) {
		byte[] out = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			out[i] = (byte) values[i];
		}
		return out;
	}

	private static byte[] payload(int next, byte[] body) {
		return ByteArrays.concat(ByteArrays.append(bytes(next, 0), (short) (4 + body.length)), body);
	}

	private static byte[] transform(int next, int number, int encryption) {
		byte[] attrs = bytes(0x80, 1, 0, encryption, 0x80, 2, 0, 2, 0x80, 3, 0, 1, 0x80, 11, 0, 1, 0, 12, 0, 4, 0, 0, 0x70, 0x80);
		return payload(next, ByteArrays.concat(bytes(number, 1, 0, 0), attrs));
	}

	private static byte[] sa(int next) {
		byte[] p1 = payload(2, ByteArrays.concat(bytes(1, 1, 0, 1), transform(0, 1, 5)));
		byte[] p2 = payload(0, ByteArrays.concat(bytes(2, 1, 0, 1), transform(0, 1, 7)));
		return payload(next, ByteArrays.concat(bytes(0, 0, 0, 1, 0, 0, 0, 1), ByteArrays.concat(p1, p2)));
	}

	private static byte[] random(int n) {
		byte[] out = new byte[n];
		RANDOM.nextBytes(out);
		return out;
	}

	private static byte[] packet(byte[] cookie, int first, int exchange, int flags, int messageId, byte[]... payloads) {
		byte[] body = new byte[0];
		for (byte[] p : payloads) {
			body = ByteArrays.concat(body, p);
		}
		byte[] header = ByteArrays.concat(cookie, new byte[8]);
		header = ByteArrays.concat(header, bytes(first, 0x10, exchange, flags));
		header = ByteArrays.appendInt(ByteArrays.appendInt(header, messageId), 28 + body.length);
		return ByteArrays.concat(header, body);
	}

	private static List<Byte> types(ISAKMPPacket packet) {
		List<Byte> types = new ArrayList<Byte>();
		for (Payload p : packet.getPayloads()) {
			types.add(p.getType());
		}
		return types;
	}

	@Test
	public void parsesAndBuildsPackets() {
		byte[] main = packet(random(8), 1, 2, 0, 0, sa(4), payload(10, random(128)), payload(13, random(16)),
				payload(20, bytes(0x4a, 0x13, 0x1c, 0x81)), payload(20, random(20)), payload(0, random(20)));
		ISAKMPPacket p = new ISAKMPPacket(main, 0, main.length);
		assertEquals("[1, 4, 10, 13, 20, 20]", types(p).toString());
		assertEquals(2, p.getSaPayload().getProposalPart().getProposals().size());
		assertArrayEquals(main, p.build());
		assertArrayEquals(main, p.reparse().build());
		assertTrue(p.toString(), p.toString().contains("Main Mode") && p.toString().contains("NAT-D"));

		byte[] info = packet(random(8), 5, 5, 0, 9, payload(8, random(20)), payload(11, bytes(0, 0, 0, 1, 1, 0, 0, 24)),
				payload(12, bytes(0, 0, 0, 1, 1, 16, 0, 1)), payload(0, bytes(1, 0, 0, 0, 127, 0, 0, 1)));
		p = new ISAKMPPacket(info, 0, info.length);
		assertEquals("[5, 8, 11, 12]", types(p).toString());
		assertArrayEquals(info, p.build());

		try {
			new ISAKMPPacket(info, 10, info.length);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		byte[] cut = packet(random(8), 10, 2, 0, 0, payload(13, random(8)), payload(0, random(40)));
		cut = java.util.Arrays.copyOf(cut, cut.length - 10);
		assertEquals("[10, 13]", types(new ISAKMPPacket(cut, 0, cut.length)).toString());
	}

	@Test
	public void natDetectionCookies() throws Exception {
		IsakmpSa sa = new IsakmpSa(random(8));
		sa.setNonces(random(16), random(16));
		sa.setPeers(InetAddress.getByName("127.0.0.2"), (short) 4500, InetAddress.getByName("127.0.0.3"), (short) 500);
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		sha.update(sa.getInitiatorNonce());
		sha.update(sa.getResponderNonce());
		sha.update(bytes(127, 0, 0, 2, 0x11, 0x94));
		NatDPayload initiator = CookieCalculator.computeInitiatorCookie(sa);
		assertArrayEquals(sha.digest(), initiator.getBody());
		NatDPayload responder = CookieCalculator.computeResponderCookie(sa);
		assertFalse(java.util.Arrays.equals(initiator.getBody(), responder.getBody()));

		byte[] pkt = packet(random(8), 20, 2, 0, 0, payload(20, new byte[20]), payload(0, new byte[20]));
		ISAKMPPacket p = new ISAKMPPacket(pkt, 0, pkt.length);
		p.setHashes(initiator, responder);
		assertArrayEquals(initiator.getBody(), p.getPayloads().get(0).getBody());
		assertArrayEquals(responder.getBody(), p.getPayloads().get(1).getBody());
	}

	@Test
	public void selectsTheMatchingProposal() {
		byte[] pkt = packet(random(8), 1, 2, 0, 0, sa(0));
		ISAKMPPacket p = new ISAKMPPacket(pkt, 0, pkt.length);
		p.setSa(new IsakmpSa(p.getInitCookie()));
		assertFalse(p.selectProposalMatching(new TransformAttributes(1, 3)));
		assertTrue(p.selectProposalMatching(new TransformAttributes(1, 7, 2, 2)));
		SaPayload sa = p.getSaPayload();
		assertEquals(1, sa.getProposals().size());
		byte[] proposal = sa.getProposals().get(0).toBytes();
		assertEquals(0, proposal[0]);
		assertEquals(1, proposal[4]);
		assertEquals(7, proposal[4 + 4 + 8 + 3]);
		ISAKMPPacket again = p.reparse();
		assertEquals(1, again.getSaPayload().getProposals().size());
		assertTrue(again.selectProposalMatchingOther(new TransformAttributes(1, 7, 2, 2, 3, 1, 4, 2)));
	}

	@Test
	public void hashesAndEncryptsQuickMode() throws Exception {
		byte[] cookie = random(8);
		int messageId = 0x1234;
		IsakmpSa sa = new IsakmpSa(cookie);
		byte[] authKey = random(20);
		byte[] ourNonce = random(16);
		CipherState cipher = new CipherState(random(16), authKey, random(16), ourNonce);
		cipher.setMessageId(messageId);
		sa.setCipher(cipher);
		sa.setSpi(bytes(1, 2, 3, 4));

		byte[] theirNonce = random(16);
		byte[] plain = packet(cookie, 8, 32, 0, messageId, payload(1, random(20)), sa(10), payload(0, theirNonce));
		ISAKMPPacket p = new ISAKMPPacket(plain, 0, plain.length);
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(authKey, "HmacSHA1"));
		mac.update(ByteArrays.appendInt(new byte[0], messageId));
		mac.update(java.util.Arrays.copyOfRange(plain, 28 + 24, plain.length));
		assertArrayEquals(mac.doFinal(), p.computeHash());

		p.setFlags((byte) 1);
		byte[] sent = p.buildAuthenticatedPacket();
		assertArrayEquals(new byte[4], java.util.Arrays.copyOf(sent, 4));
		ISAKMPPacket received = new ISAKMPPacket(sent, 4, sent.length - 4);
		assertEquals("[8, 1, 10]", types(received).toString());
		assertArrayEquals(ourNonce, received.getNoncePayload().getBody());
		mac.update(ByteArrays.appendInt(new byte[0], messageId));
		mac.update(theirNonce);
		byte[] rest = ByteArrays.concat(received.getSaPayload().toBytes(), received.getNoncePayload().toBytes());
		mac.update(rest);
		assertArrayEquals(mac.doFinal(), received.getHashPayload().getBody());
		assertTrue(received.toString().contains("Quick Mode"));
	}
}
