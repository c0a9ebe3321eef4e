package com.elviro.common.encrypt;

import _000oooo0.Bytes;

/**
 * Hex text of keys and codes.
 */
public class HexText {

	/**
	 * @return the hex text of the bytes
	 */
	public static String toHex(byte[] bytes) {
		return Bytes.toHex(bytes, "");
	}

	/**
	 * @return the hex text of the int
	 */
	public static String toHex(int value) {
		return Bytes.intHex(value);
	}
}
