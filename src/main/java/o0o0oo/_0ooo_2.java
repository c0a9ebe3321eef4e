package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Nonce payload.
 */
public class _0ooo_2 extends Payload {

	public _0ooo_2(byte[] data, int start, int length) {
		super((byte) 10, data, start, length);
	}
}
