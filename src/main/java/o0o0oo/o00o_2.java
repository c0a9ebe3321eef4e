package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The NAT-D payload: the hash of an address and port.
 */
public class o00o_2 extends Payload {

	public o00o_2() {
		super((byte) 20);
	}

	public o00o_2(byte[] data, int start, int length) {
		super((byte) 20, data, start, length);
	}
}
