package com.elviro.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import _000oooo0.Bytes;

/**
 * MD5 digests as hex text.
 */
public class Md5 {
	private static Md5 instance = new Md5();

	public static Md5 getInstance() {
		return instance;
	}

	public String hex(byte[] data, int off, int len) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, off, len);
			return Bytes.toHex(md.digest(), "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String hex(String s) {
		byte[] data = s.getBytes(StandardCharsets.UTF_8);
		return hex(data, 0, data.length);
	}
}
