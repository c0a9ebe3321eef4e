package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Notification payload.
 */
public class NotifyPayload extends Payload {

	public NotifyPayload(byte[] data, int start, int length) {
		super((byte) 11, data, start, length);
	}
}
