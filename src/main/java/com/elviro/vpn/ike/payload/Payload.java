package com.elviro.vpn.ike.payload;

import _000oooo0.Bytes;

/**
 * An ISAKMP payload: the generic header (next payload, reserved, length)
 * and the body.
 */
public abstract class Payload {
	protected static final int HEADER = 4;

	protected byte type;
	protected byte next;
	protected int length;
	protected byte[] body = new byte[0];

	protected Payload(byte type) {
		this.type = type;
		this.length = HEADER;
	}

	/**
	 * Parses the payload at start; a length past the data keeps the body that
	 * is there
	 */
	protected Payload(byte type, byte[] data, int start, int available) {
		this.type = type;
		next = data[start];
		length = Bytes.readShort(data, start + 2) & 0xffff;
		int bodyLength = Math.max(0, Math.min(length, available) - HEADER);
		body = Bytes.copy(data, start + HEADER, bodyLength);
	}

	/** @return the type of the next payload */
	public byte getNextPayload() {
		return next;
	}

	/** sets the type of the next payload */
	public void setNextPayload(byte next) {
		this.next = next;
	}

	/** @return the type of this payload */
	public byte getType() {
		return type;
	}

	/** @return the length of the payload */
	public int getLength() {
		return length;
	}

	/** recomputes the length from the body */
	public void updateLength() {
		length = HEADER + getBody().length;
	}

	/** @return the body */
	public byte[] getBody() {
		return body;
	}

	/** sets the body */
	public void setBody(byte[] body) {
		this.body = body;
		updateLength();
	}

	/** @return the bytes of the whole payload */
	public byte[] toBytes() {
		byte[] b = getBody();
		byte[] out = new byte[HEADER + b.length];
		out[0] = next;
		System.arraycopy(Bytes.shortBytes((short) out.length), 0, out, 2, 2);
		System.arraycopy(b, 0, out, HEADER, b.length);
		return out;
	}

	public String toString() {
		return oooo0o.IsakmpNames.payloadName(type) + " payload, length " + length + ": " + Bytes.toHex(getBody());
	}
}
