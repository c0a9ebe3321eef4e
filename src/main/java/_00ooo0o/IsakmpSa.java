package _00ooo0o;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import _000oooo0.Bytes;

/**
 * An ISAKMP SA: its cookie, message id, peers, nonces and cipher state,
 * registered by initiator cookie (and by cookie and message id for phase 2).
 */
public class IsakmpSa implements Cloneable {
	private static Map<Long, IsakmpSa> byCookie = new ConcurrentHashMap<Long, IsakmpSa>();
	private static Map<String, IsakmpSa> byMessage = new ConcurrentHashMap<String, IsakmpSa>();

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

	public IsakmpSa(byte[] initCookie) {
		this.initCookie = initCookie;
		byCookie.put(Bytes.readLong(initCookie, 0), this);
	}

	private static String key(byte[] cookie, int messageId) {
		return Bytes.readLong(cookie, 0) + "/" + messageId;
	}

	/** @return the SA of the cookie and message id, null if none */
	public static IsakmpSa find(byte[] cookie, int messageId) {
		return byMessage.get(key(cookie, messageId));
	}

	/** @return the SA of the cookie, null if none */
	public static IsakmpSa findByCookie(byte[] cookie) {
		return byCookie.get(Bytes.readLong(cookie, 0));
	}

	/** registers the SA under its cookie and message id */
	public static void register(IsakmpSa sa) {
		byMessage.put(key(sa.initCookie, sa.messageId), sa);
	}

	public Object clone() {
		try {
			IsakmpSa copy = (IsakmpSa) super.clone();
			copy.cipher = cipher == null ? null : cipher.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public CipherState getCipher() {
		return cipher;
	}

	public void setCipher(CipherState cipher) {
		this.cipher = cipher;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/** @return true when this side started the exchange */
	public boolean isInitiator() {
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
	public InetAddress getInitiatorAddress() {
		return initiatorAddress;
	}

	/** @return the initiator's port */
	public short getInitiatorPort() {
		return initiatorPort;
	}

	/** @return the responder's address */
	public InetAddress getResponderAddress() {
		return responderAddress;
	}

	/** @return the responder's port */
	public short getResponderPort() {
		return responderPort;
	}

	public void setNonces(byte[] initiatorNonce, byte[] responderNonce) {
		this.initiatorNonce = initiatorNonce;
		this.responderNonce = responderNonce;
	}

	/** @return the initiator's nonce */
	public byte[] getInitiatorNonce() {
		return initiatorNonce;
	}

	/** @return the responder's nonce */
	public byte[] getResponderNonce() {
		return responderNonce;
	}

	/** @return the SPI of this side */
	public byte[] getSpi() {
		return spi;
	}

	public void setSpi(byte[] spi) {
		this.spi = spi;
	}
}
