package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Key Exchange payload.
 */
public class _0oo00_2 extends Payload {

	public _0oo00_2(byte[] data, int start, int length) {
		super((byte) 4, data, start, length);
	}
}
