package _0oo0oo;

import _000oooo0._0000_2;

import com.elviro.vpn.l2tp.ppp.option.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * A PPP option: type, length (of the whole option) and data.
 */
public class o0o0o_2 implements Option {
	/** length of the type and length bytes */
	protected static final int HEADER = 2;

	protected byte type;
	protected byte[] data = new byte[0];

	public o0o0o_2(byte type) {
		this.type = type;
	}

	public o0o0o_2(byte type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	/**
	 * Parses the options of a message's data field
	 */
	public static List<Option> _0oO0(byte[] buf, int offset, int length) {
		List<Option> options = new ArrayList<Option>();
		int end = offset + length;
		while (offset + HEADER <= end) {
			byte type = buf[offset];
			int len = buf[offset + 1] & 0xff;
			if (len < HEADER || offset + len > end) {
				break;
			}
			byte[] data = _0000_2.O000(buf, offset + HEADER, len - HEADER);
			if (len == 6 && (type == 3 || type == (byte) 0x81 || type == (byte) 0x83)) {
				options.add(new _00o0_2(type, data));
			} else {
				options.add(new o0o0o_2(type, data));
			}
			offset += len;
		}
		return options;
	}

	public byte _0000_5() {
		return type;
	}

	/**
	 * @return the length of the whole option
	 */
	public int _0oO0_2() {
		return HEADER + data.length;
	}

	/**
	 * @return the data after type and length
	 */
	public byte[] _0ooO() {
		return data;
	}

	/**
	 * @return the bytes of the whole option
	 */
	public byte[] Ooo0() {
		byte[] out = new byte[_0oO0_2()];
		out[0] = type;
		out[1] = (byte) out.length;
		System.arraycopy(data, 0, out, HEADER, data.length);
		return out;
	}

	public String toString() {
		return "option type:" + (type & 0xff) + " length:" + _0oO0_2() + " data:" + _0000_2._0ooO_3(data);
	}
}
