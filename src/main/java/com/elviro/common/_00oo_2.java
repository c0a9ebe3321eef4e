package com.elviro.common;

import java.util.Arrays;

import _000oooo0._0000_2;

/**
 * Builds and compares byte arrays (numbers big endian).
 */
public class _00oo_2 {

	public static byte[] oo00(byte[] buf, byte b) {
		return _0oO0_4(buf, new byte[] { b });
	}

	public static byte[] oo00(byte[] buf, short s) {
		return _0oO0_4(buf, _0000_2._0O0o_4(s));
	}

	public static byte[] o0oo(byte[] buf, int i) {
		return _0oO0_4(buf, _0000_2.O000(i));
	}

	public static byte[] _0oO0_4(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	public static byte[] oo00(byte b, byte[] buf) {
		return _0oO0_4(new byte[] { b }, buf);
	}

	public static byte[] oo00(int value) {
		return _0000_2._0O0o_4((short) value);
	}

	public static byte[] _0oO0_3(byte b) {
		return new byte[] { b };
	}

	public static byte[] oo00(byte[] buf, int off, int len) {
		return _0000_2.O000(buf, off, len);
	}

	public static short o00o(byte[] buf, int off) {
		return _0000_2.oooo(buf, off);
	}

	public static boolean o0oo(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean oo00(byte[] a, byte[] b, int n) {
		if (a == null || b == null || a.length < n || b.length < n) {
			return false;
		}
		return Arrays.equals(a, 0, n, b, 0, n);
	}

	public static byte[] oo00(String s, int off, int len) {
		return s.substring(off, off + len).getBytes();
	}

	public static String Oo0O(byte[] buf) {
		return _0000_2._0ooO_3(buf);
	}
}
