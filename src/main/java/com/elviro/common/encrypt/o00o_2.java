package com.elviro.common.encrypt;

import _000oooo0._0000_2;

/**
 * Hex text of keys and codes.
 */
public class o00o_2 {

	/**
	 * @return the hex text of the bytes
	 */
	public static String O00O(byte[] bytes) {
		return _0000_2._0O0o_22(bytes, "");
	}

	/**
	 * @return the hex text of the int
	 */
	public static String _0ooO_2(int value) {
		return _0000_2._0O0o_21(value);
	}
}
