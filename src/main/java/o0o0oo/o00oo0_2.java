package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Hash payload.
 */
public class o00oo0_2 extends Payload {

	public o00oo0_2(byte[] data, int start, int length) {
		super((byte) 8, data, start, length);
	}
}
