/*
 * Represents one ISAKMP message: the constructor reads the 28-byte header, looks up the IsakmpSa
 * by init cookie and message id (falling back to the cookie alone), then walks the payload chain,
 * decrypting it first through the SA's cipher when the encrypted flag is set. The parsed payload
 * list is the shared state the other methods work on: callers edit it, select a proposal, fill
 * NAT-D bodies or compute HMAC-SHA1 hashes, and build() re-serializes header plus payloads after
 * recomputing the total length. buildAuthenticatedPacket() hashes, encrypts and replaces the whole
 * list with one encrypted payload.
 */
package _00ooo0o;

import _000oooo0.Bytes;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.ike.payload.Payload;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import o0o0oo.KeyExchangePayload;
import o0o0oo.NotifyPayload;
import o0o0oo.NatDPayload;
import o0o0oo.HashPayload;
import o0o0oo.EncryptedPayload;
import o0o0oo.VendorIdPayload;

import oooo0o.NatTraversal;

import org.apache.log4j.Logger;

public class ISAKMPPacket {
	private static Logger logger = _0000.LogFactory.getLogger(ISAKMPPacket.class);
	/**
	 * Two 8-byte cookies, four single-byte fields at offsets 16 to 19, then the 4-byte message id
	 * at 20 and the 4-byte total length at 24.
	 */
	public final static int HEADER_LENGTH = 28;
	private IsakmpSa sa;
	private byte[] initCookie;
	private byte[] respCookie;
	private byte nextPayload;
	private byte version;
	private byte majorVersion;
	private byte minorVersion;
	private byte exchangeType;
	private byte flags;
	private boolean encrypted = false;
	private boolean commitBit = false;
	private boolean auth = false;
	private int messageId;
	private int totalLength;
	private List<Payload> payloads;

	/**
	 * Buffer the payload objects were parsed from: the decrypted plaintext, with offsets from 0,
	 * when decryption ran, otherwise the caller's raw buffer itself.
	 */
	private byte[] currentData; // decoded data

	public ISAKMPPacket(byte[] buffer, int offset, int length) {
		this(buffer, offset, length, false);
	}

	/**
	 * skipParse stops an encrypted message from being decrypted; its payload chain is then read
	 * straight from the given bytes.
	 */
	public ISAKMPPacket(byte[] isakmp, int index, int isakmpLen,
			boolean skipParse) {
		// Written as index > length - isakmpLen so index + isakmpLen cannot overflow; e.g. a
		// 40-byte buffer at index 20 with isakmpLen 28 fails because 20 > 12.
		if (isakmp == null || index < 0 || isakmpLen < HEADER_LENGTH
				|| index > isakmp.length - isakmpLen) {
			throw new IllegalArgumentException("Invalid IKE package bounds, offset: "
					+ index + " length: " + isakmpLen);
		}
		this.initCookie = Bytes.copy(isakmp, index, 8);
		this.respCookie = Bytes.copy(isakmp, index + 8, 8);
		this.nextPayload = Bytes.readByte(isakmp, index + 16);
		this.version = Bytes.readByte(isakmp, index + 17);
		// These two are fixed; the raw version byte read above is what toBytes() writes back.
		majorVersion = 1;
		minorVersion = 0;
		this.exchangeType = Bytes.readByte(isakmp, index + 18);
		this.flags = Bytes.readByte(isakmp, index + 19);
		// Bit 0 is encrypted, bit 1 commit, bit 2 auth; e.g. flags 0x05 gives encrypted and auth
		// but no commit.
		this.encrypted = (flags & 0x01) == 0x01;
		this.commitBit = ((flags >> 1) & 0x01) == 0x01;
		this.auth = ((flags >> 2) & 0x01) == 0x01;
		this.messageId = Bytes.readInt(isakmp, index + 20);
		this.totalLength = Bytes.readInt(isakmp, index + 24);

		// The exact cookie-and-message-id match is tried first, so a clone registered for this
		// message id wins over the SA found by cookie only.
		sa = IsakmpSa.find(getInitCookie(), getMessageId());
		if (sa == null) {
			sa = IsakmpSa.findByCookie(getInitCookie());
		}

		// An encrypted message without a known SA cannot be decrypted, so construction stops with
		// payloads still null; only getPayload(byte) and toString check for that null list.
		if (sa == null && encrypted) {
			logger.warn("Recieved unexpected IKE package(Encrypted:"
					+ encrypted + "). The initcookie: 0x"
					+ Bytes.toHex(initCookie, ""));
			return;
		}
		payloads = new ArrayList<Payload>();
		// Decryption runs only for encrypted messages parsed without skipParse; because of the
		// early return above, sa is non-null whenever it does.
		parsePayload(nextPayload, isakmp, index + HEADER_LENGTH, isakmpLen
				- HEADER_LENGTH, encrypted && !skipParse);
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("initCookie: 0x" + Bytes.toHex(initCookie, ""));
		buff.append("\n");
		buff.append("respCookie: 0x" + Bytes.toHex(respCookie, ""));
		buff.append("\n");
		buff.append("nextPayload: "
				+ oooo0o.IsakmpNames.payloadName(nextPayload));
		buff.append("\n");
		buff.append("version: " + version);
		buff.append("\n");
		buff
				.append("exchangeType: "
						+ oooo0o.IsakmpNames.exchangeName(exchangeType));
		buff.append("\n");
		buff.append("encrypted: " + this.encrypted);
		buff.append("    ");
		buff.append("cbit: " + this.commitBit);
		buff.append("    ");
		buff.append("auth: " + this.auth);
		buff.append("\n");
		buff.append("messageID: " + this.messageId + " / "
				+ Bytes.intHex(messageId));
		buff.append("\n");
		buff.append("totalLength: " + totalLength);
		buff.append("\n");
		if (payloads != null) {
			for (Payload payload : payloads) {
				buff.append(payload);
				buff.append("\n");
			}
		}
		return buff.toString();
	}

	/**
	 * Fills every NAT-D payload body from one of the two given cookies: phase1 when that payload's
	 * next-payload byte is 20, phase2 otherwise.
	 */
	public void setHashes(NatDPayload phase1, NatDPayload phase2) {
		for (Payload p : payloads) {
			if (p instanceof NatDPayload) {
				NatDPayload natDPayload = (NatDPayload) p;
				if (natDPayload.getNextPayload() == 20) {
					natDPayload.setBody(phase1.getBody());
				} else {
					natDPayload.setBody(phase2.getBody());
				}
			}
		}
	}

	private void parseChain(byte nextPayload, byte[] isakmp, int start,
			int length) {
		parsePayload(nextPayload, isakmp, start, length, false);
	}

	/**
	 * Walks the payload chain, where each payload's own length and next-payload type move the
	 * cursor, until type 0, the data runs out, or a payload fails to parse. With parse set, the
	 * region is decrypted first and offsets restart at 0 in the plaintext.
	 */
	private void parsePayload(byte nextPayload, byte[] isakmp, int start,
			int length, boolean parse) {
		Payload payload = null;
		if (nextPayload == 0) {
			return;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Ready to parse payload type:"
					+ oooo0o.IsakmpNames
							.payloadName(nextPayload));
		}

		if (parse) {
			// For exchange type 32, a new message id arriving after the cipher's quick mode has
			// started gets its own cloned SA, registered under that id with quick mode reset;
			// otherwise the current SA and cipher simply adopt the id.
			if (this.exchangeType == 32) {
				if (sa.getCipher() == null) {
					return;
				}
				if (sa.getCipher().isQuickModeStarted()) {
					if (sa.getMessageId() != this.messageId) {
						logger.info("Old Messgae id: " + sa.getMessageId());
						logger.info("New Messgae id: " + this.messageId);

						IsakmpSa cloned = (IsakmpSa) sa.clone();
						cloned.setMessageId(messageId);
						IsakmpSa.register(cloned);
						sa = cloned;
						sa.getCipher().setQuickModeStarted(false);
						sa.getCipher().setMessageId(messageId);
						logger.info("Update ISA for client: " + sa.getInitiatorAddress());
					}
				} else {
					sa.setMessageId(messageId);
					sa.getCipher().setMessageId(messageId);
				}
			}
			// Exchange type 5 calls crypt with the encryption key and an IV fetched for this
			// message id; every other type goes through decrypt().
			if (this.exchangeType == 5) {
				if (sa == null) {
					return;
				}
				if (sa.getCipher() == null) {
					return;
				}
				byte[] iv = sa.getCipher().getIv(messageId);
				currentData = sa.getCipher().crypt(true, sa.getCipher().getEncryptionKey(), iv, isakmp, start, length);
			} else {
				currentData = sa.getCipher().decrypt(isakmp, start,
						length);
			}
			start = 0;
			length = currentData.length;
		} else {
			currentData = isakmp;
		}
		// Same overflow-safe bounds form as the constructor; it also catches a null decryption
		// result.
		if (currentData == null || start < 0 || length < 0
				|| start > currentData.length - length) {
			logger.warn("Invalid payload bounds, offset: " + start
					+ " length: " + length);
			return;
		}
		while (true) {
			payload = null;
			try {
				// Types not listed leave payload null, which ends the walk below; a constructor
				// exception does the same after logging.
				switch (nextPayload) {
				case 0:
					break;
				case 1:
					payload = new o0o0oo.SaPayload(currentData, start, length);
					payloads.add(payload);
					break;
				case 12:
					payload = new o0o0oo.DeletePayload(currentData, start,
							length);
					payloads.add(payload);
					break;
				case 21:
					payload = new o0o0oo.NatOaPayload(currentData, start, length);
					payloads.add(payload);
					break;
				case 13:
					payload = new VendorIdPayload(currentData, start, length);
					payloads.add(payload);
					break;
				case 8:
					payload = new HashPayload(currentData, start,
							length);
					payloads.add(payload);
					break;
				case 4:
					payload = new KeyExchangePayload(currentData, start, length);
					payloads.add(payload);
					break;
				case 20:
					payload = new o0o0oo.NatDPayload(currentData, start, length);
					payloads.add(payload);
					break;
				case 5:
					payload = new o0o0oo.IdPayload(currentData, start,
							length);
					payloads.add(payload);
					break;
				case 10:
					payload = new o0o0oo.NoncePayload(currentData,
							start, length);
					payloads.add(payload);
					break;
				case 11:
					payload = new NotifyPayload(currentData, start,
							length);
					payloads.add(payload);
					break;
				default:
					logger.warn("Unknown payload type:" + nextPayload);
				}
			} catch (Exception ex) {
				if (sa != null) {
					logger
							.warn("Got mal-formatted package from :"
									+ sa.getInitiatorAddress() + "  The error:" + ex.getMessage());
				}
				if (logger.isDebugEnabled()) {
					logger.error(ex, ex);
					logger.debug("current data: "
							+ Bytes.toHex(currentData));
					logger.debug("offset: " + start + " length: " + length);
					logger.debug("ISAKMPPacket: \n" + this);
				}
			}
			if (payload == null) {
				return;
			}
			int payloadLength = payload.getLength();
			// A length of 0 would re-parse the same payload forever, and one longer than what is
			// left would read past the region, so both stop parsing.
			if (payloadLength <= 0 || payloadLength > length) {
				logger.warn("Invalid payload length: " + payloadLength
						+ " remaining: " + length);
				return;
			}
			// E.g. with 100 bytes left and a 40-byte payload, start moves by 40 and 60 bytes
			// remain; a payload that exactly fills the rest ends the chain even if its
			// next-payload byte is non-zero.
			if (length - payloadLength == 0) {
				return;
			}
			nextPayload = payload.getNextPayload();
			start += payloadLength;
			length -= payloadLength;
			if (nextPayload == 0) {
				return;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Ready to parse payload type:"
						+ oooo0o.IsakmpNames
								.payloadName(nextPayload));
			}
		}
	}

	/**
	 * Each payload refreshes its own length before it is summed; e.g. payloads of 20 and 32 bytes
	 * give 28 + 52 = 80.
	 */
	public void updateTotalLength() {
		int total = HEADER_LENGTH;
		for (Payload p : payloads) {
			p.updateLength();
			total += p.getLength();
		}
		this.totalLength = total;
	}

	public void removePayload(Payload payload) {
		payloads.remove(payload);
	}

	public void clearPayloads() {
		payloads.clear();
	}

	public void addPayload(Payload payload) {
		payloads.add(payload);
	}

	/**
	 * Serializes only the header; flags are written as the stored byte, so setAuth alone does not
	 * change what is sent.
	 */
	private byte[] toBytes() {
		updateTotalLength();
		byte[] result = ByteArrays.concat(initCookie, respCookie);
		result = ByteArrays.append(result, nextPayload);
		result = ByteArrays.append(result, version);
		result = ByteArrays.append(result, exchangeType);
		result = ByteArrays.append(result, flags);
		result = ByteArrays.appendInt(result, messageId);
		result = ByteArrays.appendInt(result, totalLength);
		return result;

	}

	/**
	 * Payload bytes follow the header in list order; a length mismatch is only logged and the
	 * bytes are still returned.
	 */
	public byte[] build() {
		byte[] out = toBytes();
		for (Payload p : payloads) {
			out = ByteArrays.concat(out, p.toBytes());
		}
		if (out.length != getTotalLength()) {
			logger.error("build ISAKMP packet error.");
			logger.error("Expected length:" + getTotalLength()
					+ "   real length:" + out.length);
		}
		return out;
	}

	/**
	 * Round-trips through build() and parses again with skipParse, so edits show up in fresh
	 * payload objects and no decryption runs.
	 */
	public ISAKMPPacket reparse() {
		byte[] out = build();
		return new ISAKMPPacket(out, 0, out.length, true);
	}

	public boolean selectProposalMatching(TransformAttributes other) {
		return selectProposal(true, other);
	}

	public boolean selectProposalMatchingOther(TransformAttributes other) {
		return selectProposal(false, other);
	}

	// Picks the first proposal of the SA payload that matches the given one.
	public boolean selectProposal(boolean matching, TransformAttributes other) {
		o0o0oo.SaPayload saPayload = getSaPayload();
		List<o0o0oo.ProposalPayload> proposals = saPayload.getProposalPart()
				.getProposals();
		o0o0oo.ProposalPayload selected = null;
		for (o0o0oo.ProposalPayload p : proposals) {
			// matching picks the first proposal for which p.matches(other) holds, otherwise the
			// first one that p.matchedBy(other) accepts; the packet must carry an SA payload.
			if (matching) {
				if (p.matches(other)) {
					selected = p;
					break;
				}
			} else {
				if (p.matchedBy(other)) {
					selected = p;
					break;
				}
			}
		}
		if (selected == null) {
			return false;
		}
		// reduce the proposal list to the selected one
		if (!this.sa.isInitiator()) {
			// Only a responder trims: the list is cleared and the chosen proposal re-added as the
			// single, last entry numbered 1, while an initiator keeps every proposal.
			proposals.clear();
			selected.setNextPayload((byte) 0);
			selected.setNumber((byte) 1);
			proposals.add(selected);
			saPayload.getProposalPart().setProposals(proposals);
		}

		// Each type-21 payload whose next-payload byte is 0 has its address set to four zero
		// bytes.
		for (Payload payload : payloads) {
			if (payload.getType() == 21) {
				if (payload.getNextPayload() == 0) {
				o0o0oo.NatOaPayload natOa = (o0o0oo.NatOaPayload) payload;
					natOa.setAddress(new byte[] { 0, 0, 0, 0 });
				}
			}
		}

		// here the length field has been handled
		saPayload.updateLength();
		return true;
	}

	@SuppressWarnings("unchecked")
	public <T extends Payload> T getPayload(Class<T> payloadType) {
		for (Payload payload : payloads) {
			if (payloadType.isInstance(payload)) {
				return payloadType.cast(payload);
			}
		}
		return null;
	}

	public o0o0oo.SaPayload getSaPayload() {
		return (o0o0oo.SaPayload) getPayload((byte) 1);
	}

	public KeyExchangePayload getKeyExchangePayload() {
		return (KeyExchangePayload) getPayload((byte) 4);
	}

	public o0o0oo.NoncePayload getNoncePayload() {
		return (o0o0oo.NoncePayload) getPayload((byte) 10);
	}

	public o0o0oo.IdPayload getIdPayload() {
		return (o0o0oo.IdPayload) getPayload((byte) 5);
	}

	public HashPayload getHashPayload() {
		return (HashPayload) getPayload((byte) 8);
	}

	public NotifyPayload getNotifyPayload() {
		return (NotifyPayload) getPayload((byte) 11);
	}

	public o0o0oo.DeletePayload getDeletePayload() {
		return (o0o0oo.DeletePayload) getPayload((byte) 12);
	}

	/**
	 * First payload whose type byte equals payloadType, or null when none matches or the list was
	 * never built.
	 */
	public Payload getPayload(byte payloadType) {
		if (payloads == null) {
			return null;
		}
		for (Payload p : payloads) {
			if (p.getType() == payloadType) {
				return p;
			}
		}
		return null;
	}

	public byte[] getInitCookie() {
		return initCookie;
	}

	public long getInitCookieValue() {
		return Bytes.readLong(initCookie, 0);
	}

	public void setInitCookie(byte[] i) {
		this.initCookie = i;
	}

	public byte[] getRespCookie() {
		return respCookie;
	}

	public void setRespCookie(byte[] respCookie) {
		this.respCookie = respCookie;
	}

	public byte getNextPayload() {
		return nextPayload;
	}

	public void setNextPayload(byte nextPayload) {
		this.nextPayload = nextPayload;
	}

	public byte getVersion() {
		return version;
	}

	public void setVersion(byte version) {
		this.version = version;
	}

	public byte getExchangeType() {
		return exchangeType;
	}

	public void setExchangeType(byte eType) {
		this.exchangeType = eType;
	}

	public byte getFlags() {
		return flags;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public boolean isAuth() {
		return auth;
	}

	public void setAuth(boolean auth) {
		this.auth = auth;
	}

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public int getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(int totalLength) {
		this.totalLength = totalLength;
	}

	public List<Payload> getPayloads() {
		return payloads;
	}

	public void setPayloads(List<Payload> payloads) {
		this.payloads = payloads;
	}

	public IsakmpSa getSa() {
		return sa;
	}

	public void setSa(IsakmpSa sa) {
		this.sa = sa;
	}

	// hash1 = HMAC-SHA1(key, M-ID | all payloads except HASH)
	public byte[] computeHash() {
		try {
			javax.crypto.SecretKey key = new SecretKeySpec(this.sa.getCipher()
					.getAuthenticationKey(), "HmacSHA1");
			Mac mac = Mac.getInstance(key.getAlgorithm());
			mac.init(key);
			mac.update(Bytes.intBytes(getMessageId()));
			if (logger.isDebugEnabled()) {
				logger.debug("MessageID: "
						+ Bytes.toHex(Bytes.intBytes(
								getMessageId())));
			}
			if (logger.isDebugEnabled()) {
				// Logging only; it has no effect on the MAC.
				int debug1 = 0;
				for (Payload p : payloads) {
					debug1 += p.getLength();
				}
				logger.debug("rest data0: "
						+ Bytes
								.toHex(Bytes.copy(currentData,
										this.getHashPayload().getLength(), debug1
												- this.getHashPayload().getLength())));
				logger.debug("rest data1: "
						+ Bytes.toHex(payloadBytesExceptHash()));
			}
			mac.update(payloadBytesExceptHash());
			byte[] rs = mac.doFinal();
			if (logger.isDebugEnabled()) {
				logger.debug("expected hash1: " + Bytes.toHex(rs));
				logger.debug("real hash1: "
						+ Bytes.toHex(getHashPayload().getBody()));
			}
			return rs;
		} catch (Exception ex) {
			logger.error(ex, ex);
		}
		return null;
	}

	private byte[] payloadBytes() {
		byte[] rs = new byte[0];
		for (Payload p : payloads) {
			rs = ByteArrays.concat(rs, p.toBytes());
		}
		return rs;
	}

	/**
	 * Skipping type-8 payloads keeps the hash from covering its own body.
	 */
	private byte[] payloadBytesExceptHash() {
		byte[] rs = new byte[0];
		for (Payload p : payloads) {
			if (p.getType() == 8) {
				continue;
			}
			rs = ByteArrays.concat(rs, p.toBytes());
		}
		return rs;
	}

	/**
	 * Order matters: the MAC first takes the message id and the nonce body as currently held; then
	 * the nonce is replaced with the cipher's nonce and the proposal SPI with the SA's, and only
	 * after that are the payloads, holding the new values but not the hash, added.
	 */
	public byte[] buildAuthenticatedPacket() {
		try {
			javax.crypto.SecretKey key = new SecretKeySpec(this.sa.getCipher()
					.getAuthenticationKey(), "HmacSHA1");
			Mac mac = Mac.getInstance(key.getAlgorithm());
			mac.init(key);

			mac.update(Bytes.intBytes(getMessageId()));
			if (logger.isDebugEnabled()) {
				logger.debug("MessageID: "
						+ Bytes.toHex(Bytes.intBytes(
								getMessageId())));
			}
			mac.update(this.getNoncePayload().getBody());
			this.getNoncePayload().setBody(sa.getCipher()
					.getNonce());
			this.getSaPayload().getProposalPart().setSpi(sa.getSpi());
			mac.update(this.payloadBytesExceptHash());
			byte[] hash1 = mac.doFinal();
			// The hash body is set before serializing, so the encrypted plaintext carries the
			// computed hash.
			this.getHashPayload().setBody(hash1);

			// now reconstruct the packet
			byte[] payload = payloadBytes();
			// now construct the new ISAKMP packet
			byte[] encrypted = sa.getCipher().encrypt(payload);
			// The serialized payloads become the body of one EncryptedPayload that replaces the
			// whole list; build() then writes a fresh header with the new total length.
			EncryptedPayload hash = new EncryptedPayload(encrypted, 0, encrypted.length);
			this.clearPayloads();
			addPayload(hash);
			byte[] pkt = build();
			// NatTraversal.NON_ESP_MARKER is prepended to the built packet; any exception above is
			// logged and yields null.
			return ByteArrays.concat(NatTraversal.NON_ESP_MARKER, pkt);
		} catch (Exception ex) {
			logger.error(ex, ex);
			return null;
		}
	}
}
