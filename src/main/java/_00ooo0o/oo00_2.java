package _00ooo0o;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import _000oooo0._0000_2;

/**
 * An ISAKMP SA: its cookie, message id, peers, nonces and cipher state,
 * registered by initiator cookie (and by cookie and message id for phase 2).
 */
public class oo00_2 implements Cloneable {
	private static Map<Long, oo00_2> byCookie = new ConcurrentHashMap<Long, oo00_2>();
	private static Map<String, oo00_2> byMessage = new ConcurrentHashMap<String, oo00_2>();

	private byte[] initCookie;
	private int messageId = 0;
	private boolean initiator = false;
	private InetAddress initiatorAddress;
	private short initiatorPort;
	private InetAddress responderAddress;
	private short responderPort;
	private byte[] initiatorNonce;
	private byte[] responderNonce;
	private byte[] spi = new byte[0];
	private CipherState cipher = null;

	public oo00_2(byte[] initCookie) {
		this.initCookie = initCookie;
		byCookie.put(_0000_2.OooO(initCookie, 0), this);
	}

	private static String key(byte[] cookie, int messageId) {
		return _0000_2.OooO(cookie, 0) + "/" + messageId;
	}

	/** @return the SA of the cookie and message id, null if none */
	public static oo00_2 o00O(byte[] cookie, int messageId) {
		return byMessage.get(key(cookie, messageId));
	}

	/** @return the SA of the cookie, null if none */
	public static oo00_2 oOoo(byte[] cookie) {
		return byCookie.get(_0000_2.OooO(cookie, 0));
	}

	/** registers the SA under its cookie and message id */
	public static void _0OO0(oo00_2 sa) {
		byMessage.put(key(sa.initCookie, sa.messageId), sa);
	}

	public Object clone() {
		try {
			oo00_2 copy = (oo00_2) super.clone();
			copy.cipher = cipher == null ? null : cipher.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public CipherState _0O00() {
		return cipher;
	}

	public void setCipher(CipherState cipher) {
		this.cipher = cipher;
	}

	public int _0oOoo() {
		return messageId;
	}

	public void _0OO0_3(int messageId) {
		this.messageId = messageId;
	}

	/** @return true when this side started the exchange */
	public boolean Oo00() {
		return initiator;
	}

	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}

	public void setPeers(InetAddress initiatorAddress, short initiatorPort, InetAddress responderAddress,
			short responderPort) {
		this.initiatorAddress = initiatorAddress;
		this.initiatorPort = initiatorPort;
		this.responderAddress = responderAddress;
		this.responderPort = responderPort;
	}

	/** @return the initiator's address */
	public InetAddress OoO00() {
		return initiatorAddress;
	}

	/** @return the initiator's port */
	public short oooO() {
		return initiatorPort;
	}

	/** @return the responder's address */
	public InetAddress ooOoo() {
		return responderAddress;
	}

	/** @return the responder's port */
	public short o00O() {
		return responderPort;
	}

	public void setNonces(byte[] initiatorNonce, byte[] responderNonce) {
		this.initiatorNonce = initiatorNonce;
		this.responderNonce = responderNonce;
	}

	/** @return the initiator's nonce */
	public byte[] OoOo() {
		return initiatorNonce;
	}

	/** @return the responder's nonce */
	public byte[] _000o_3() {
		return responderNonce;
	}

	/** @return the SPI of this side */
	public byte[] OO00() {
		return spi;
	}

	public void setSpi(byte[] spi) {
		this.spi = spi;
	}
}
