package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Key Exchange payload.
 */
public class KeyExchangePayload extends Payload {

	public KeyExchangePayload(byte[] data, int start, int length) {
		super((byte) 4, data, start, length);
	}
}
