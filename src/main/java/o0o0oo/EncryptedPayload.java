package o0o0oo;

import _000oooo0.Bytes;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The encrypted payloads of a message, as raw bytes after the header.
 */
public class EncryptedPayload extends Payload {

	public EncryptedPayload(byte[] data, int start, int length) {
		super((byte) 0);
		body = Bytes.copy(data, start, length);
		this.length = length;
	}

	public void updateLength() {
		length = body.length;
	}

	public byte[] toBytes() {
		return body;
	}
}
