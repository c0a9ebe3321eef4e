package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The NAT-D payload: the hash of an address and port.
 */
public class NatDPayload extends Payload {

	public NatDPayload() {
		super((byte) 20);
	}

	public NatDPayload(byte[] data, int start, int length) {
		super((byte) 20, data, start, length);
	}
}
