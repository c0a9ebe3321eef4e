package com.elviro.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import _000oooo0._0000_2;

/**
 * MD5 digests as hex text.
 */
public class ooo0_2 {
	private static ooo0_2 instance = new ooo0_2();

	public static ooo0_2 _0o0O() {
		return instance;
	}

	public String _0o0O_4(byte[] data, int off, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, off, len);
			return _0000_2._0O0o_22(md.digest(), "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String oo00(String s) {
		byte[] data = s.getBytes(StandardCharsets.UTF_8);
		return _0o0O_4(data, 0, data.length);
	}
}
