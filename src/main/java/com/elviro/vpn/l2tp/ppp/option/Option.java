package com.elviro.vpn.l2tp.ppp.option;

import _000oooo0.Bytes;

import _0oo0oo.AddressOption;

import java.util.ArrayList;
import java.util.List;

/**
 * A PPP option: type, length (of the whole option) and data.
 */
public class Option {
	/** length of the type and length bytes */
	protected static final int HEADER = 2;

	protected byte type;
	protected byte[] data = new byte[0];

	public Option(byte type) {
		this.type = type;
	}

	public Option(byte type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	/**
	 * Parses the options of a message's data field
	 */
	public static List<Option> parse(byte[] buf, int offset, int length) {
		List<Option> options = new ArrayList<Option>();
		int end = offset + length;
		while (offset + HEADER <= end) {
			byte type = buf[offset];
			int len = buf[offset + 1] & 0xff;
			if (len < HEADER || offset + len > end) {
				break;
			}
			byte[] data = Bytes.copy(buf, offset + HEADER, len - HEADER);
			if (len == 6 && (type == 3 || type == (byte) 0x81 || type == (byte) 0x83)) {
				options.add(new AddressOption(type, data));
			} else {
				options.add(new Option(type, data));
			}
			offset += len;
		}
		return options;
	}

	public byte getType() {
		return type;
	}

	/**
	 * @return the length of the whole option
	 */
	public int getLength() {
		return HEADER + data.length;
	}

	/**
	 * @return the data after type and length
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * @return the bytes of the whole option
	 */
	public byte[] toBytes() {
		byte[] out = new byte[getLength()];
		out[0] = type;
		out[1] = (byte) out.length;
		System.arraycopy(data, 0, out, HEADER, data.length);
		return out;
	}

	public String toString() {
		return "option type:" + (type & 0xff) + " length:" + getLength() + " data:" + Bytes.toHex(data);
	}
}
