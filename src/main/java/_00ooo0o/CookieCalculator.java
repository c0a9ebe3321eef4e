/*
 * Computes NAT-D cookies as a SHA-1 digest over both nonces plus one endpoint's address and port,
 * wrapped in a NatDPayload. The two public helpers pick the initiator or responder endpoint from
 * the IsakmpSa.
 */
package _00ooo0o;

import _000oooo0.Bytes;

import java.net.InetAddress;
import java.security.MessageDigest;

import o0o0oo.NatDPayload;

import org.apache.log4j.Logger;

public class CookieCalculator {
	private static Logger logger = _0000.LogFactory.getLogger(CookieCalculator.class);
	// hash = SHA1(ni | nr | IP | port)
	public static NatDPayload computeInitiatorCookie(IsakmpSa isa) {
		// Both cookies use the same two nonces; only the endpoint address and port differ.
		return computeCookie(isa.getInitiatorNonce(),
				isa.getResponderNonce(), isa.getInitiatorAddress(),
				isa.getInitiatorPort());
	}

	public static NatDPayload computeResponderCookie(IsakmpSa isa) {
		return computeCookie(isa.getInitiatorNonce(),
				isa.getResponderNonce(), isa.getResponderAddress(),
				isa.getResponderPort());
	}

	public static NatDPayload computeCookie(byte[] ni, byte[] nr, InetAddress srcIP,
			short srcPort)  {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA");
			sha.update(ni);
			sha.update(nr);
			// getAddress gives 4 bytes for IPv4 and 16 for IPv6, so the digest input length
			// follows the address family.
			sha.update(srcIP.getAddress());
			sha.update(Bytes.shortBytes(srcPort));

			byte[] hash = sha.digest();
			NatDPayload cookie = new NatDPayload();
			cookie.setBody(hash);
			return cookie;
		} catch (Exception ex) {
			logger.error(ex, ex);
			// Any failure is logged and yields null, so callers must check the result.
			return null;
		}
		
	}
}
