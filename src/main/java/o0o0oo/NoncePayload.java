package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Nonce payload.
 */
public class NoncePayload extends Payload {

	public NoncePayload(byte[] data, int start, int length) {
		super((byte) 10, data, start, length);
	}
}
