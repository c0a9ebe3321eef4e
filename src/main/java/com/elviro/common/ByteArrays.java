package com.elviro.common;

import java.util.Arrays;

import _000oooo0.Bytes;

/**
 * Builds and compares byte arrays (numbers big endian).
 */
public class ByteArrays {

	public static byte[] append(byte[] buf, byte b) {
		return concat(buf, new byte[] { b });
	}

	public static byte[] append(byte[] buf, short s) {
		return concat(buf, Bytes.shortBytes(s));
	}

	public static byte[] appendInt(byte[] buf, int i) {
		return concat(buf, Bytes.intBytes(i));
	}

	public static byte[] concat(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	public static byte[] prepend(byte b, byte[] buf) {
		return concat(new byte[] { b }, buf);
	}

	public static byte[] shortBytes(int value) {
		return Bytes.shortBytes((short) value);
	}

	public static byte[] single(byte b) {
		return new byte[] { b };
	}

	public static byte[] subArray(byte[] buf, int off, int len) {
		return Bytes.copy(buf, off, len);
	}

	public static short readShort(byte[] buf, int off) {
		return Bytes.readShort(buf, off);
	}

	public static boolean equal(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static boolean equalPrefix(byte[] a, byte[] b, int n) {
		if (a == null || b == null || a.length < n || b.length < n) {
			return false;
		}
		return Arrays.equals(a, 0, n, b, 0, n);
	}

	public static byte[] substringBytes(String s, int off, int len) {
		return s.substring(off, off + len).getBytes();
	}

	public static String toHex(byte[] buf) {
		return Bytes.toHex(buf);
	}
}
