package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Delete payload.
 */
public class _0000_2 extends Payload {

	public _0000_2(byte[] data, int start, int length) {
		super((byte) 12, data, start, length);
	}
}
