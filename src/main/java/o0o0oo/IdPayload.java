package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Identification payload.
 */
public class IdPayload extends Payload {

	public IdPayload(byte[] data, int start, int length) {
		super((byte) 5, data, start, length);
	}
}
