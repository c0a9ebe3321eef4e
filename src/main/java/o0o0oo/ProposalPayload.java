package o0o0oo;

import _000oooo0.Bytes;
import _00ooo0o.TransformAttributes;

import com.elviro.common.ByteArrays;
import com.elviro.vpn.ike.payload.Payload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Proposal payload of an SA payload, with its transforms.
 */
public class ProposalPayload extends Payload {
	private static final int LIFE_TYPE = 11;
	private static final int LIFE_DURATION = 12;

	private byte number;
	private byte protocolId;
	private byte[] spi;
	private byte transformCount;
	private byte[] transforms;

	public ProposalPayload(byte[] data, int start, int length) {
		super((byte) 2, data, start, length);
		number = body[0];
		protocolId = body[1];
		spi = Bytes.copy(body, 4, body[2]);
		transformCount = body[3];
		transforms = Bytes.copy(body, 4 + spi.length, body.length - 4 - spi.length);
	}

	/** sets the proposal number */
	public void setNumber(byte number) {
		this.number = number;
	}

	public void setSpi(byte[] spi) {
		this.spi = spi;
	}

	public byte[] getBody() {
		return ByteArrays.concat(new byte[] { number, protocolId, (byte) spi.length, transformCount },
				ByteArrays.concat(spi, transforms));
	}

	/** @return the attributes of each transform, by attribute type */
	private List<Map<Integer, Integer>> attributes() {
		List<Map<Integer, Integer>> list = new ArrayList<Map<Integer, Integer>>();
		int off = 0;
		while (off + 8 <= transforms.length) {
			int end = Math.min(transforms.length, off + (Bytes.readShort(transforms, off + 2) & 0xffff));
			Map<Integer, Integer> attrs = new HashMap<Integer, Integer>();
			for (int a = off + 8; a + 4 <= end;) {
				int type = Bytes.readShort(transforms, a) & 0xffff;
				if ((type & 0x8000) != 0) {
					attrs.put(type & 0x7fff, Bytes.readShort(transforms, a + 2) & 0xffff);
					a += 4;
				} else {
					int len = Bytes.readShort(transforms, a + 2) & 0xffff;
					int value = 0;
					for (int i = 0; i < len && a + 4 + i < end; i++) {
						value = (value << 8) | (transforms[a + 4 + i] & 0xff);
					}
					attrs.put(type, value);
					a += 4 + len;
				}
			}
			list.add(attrs);
			if (transforms[off] == 0 || end <= off) {
				break;
			}
			off = end;
		}
		return list;
	}

	/**
	 * @return true when a transform has all the attributes of the other
	 *         proposal
	 */
	public boolean matches(TransformAttributes other) {
		for (Map<Integer, Integer> attrs : attributes()) {
			if (attrs.entrySet().containsAll(other.getAttributes().entrySet())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true when the other proposal has all the attributes of a
	 *         transform, its life time aside
	 */
	public boolean matchedBy(TransformAttributes other) {
		for (Map<Integer, Integer> attrs : attributes()) {
			attrs.remove(LIFE_TYPE);
			attrs.remove(LIFE_DURATION);
			if (other.getAttributes().entrySet().containsAll(attrs.entrySet())) {
				return true;
			}
		}
		return false;
	}
}
