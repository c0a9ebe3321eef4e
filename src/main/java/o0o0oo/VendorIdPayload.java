package o0o0oo;

import com.elviro.vpn.ike.payload.Payload;

/**
 * The Vendor ID payload.
 */
public class VendorIdPayload extends Payload {

	public VendorIdPayload(byte[] data, int start, int length) {
		super((byte) 13, data, start, length);
	}
}
