package o0o0oo;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.ike.payload.Payload;

/**
 * The NAT-OA payload: the original IPv4 address of a peer.
 */
public class NatOaPayload extends Payload {
	private static final byte ID_IPV4_ADDR = 1;

	public NatOaPayload(byte[] data, int start, int length) {
		super((byte) 21, data, start, length);
	}

	/** sets the original address */
	public void setAddress(byte[] address) {
		setBody(ByteArrays.concat(new byte[] { ID_IPV4_ADDR, 0, 0, 0 }, address));
	}
}
