package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Notification payload.
 */
public class o00o0_2 extends Payload {

	public o00o0_2(byte[] data, int start, int length) {
		super((byte) 11, data, start, length);
	}
}
