package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Identification payload.
 */
public class _0oo0_2 extends Payload {

	public _0oo0_2(byte[] data, int start, int length) {
		super((byte) 5, data, start, length);
	}
}
