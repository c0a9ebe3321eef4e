package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Hash payload.
 */
public class HashPayload extends Payload {

	public HashPayload(byte[] data, int start, int length) {
		super((byte) 8, data, start, length);
	}
}
