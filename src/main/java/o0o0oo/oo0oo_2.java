package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Vendor ID payload.
 */
public class oo0oo_2 extends Payload {

	public oo0oo_2(byte[] data, int start, int length) {
		super((byte) 13, data, start, length);
	}
}
