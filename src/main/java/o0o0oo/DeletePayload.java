package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Delete payload.
 */
public class DeletePayload extends Payload {

	public DeletePayload(byte[] data, int start, int length) {
		super((byte) 12, data, start, length);
	}
}
