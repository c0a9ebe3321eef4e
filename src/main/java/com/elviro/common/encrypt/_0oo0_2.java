package com.elviro.common.encrypt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String cipher of stored secrets: AES/CTR with the built-in key, the cipher
 * text written as Base64.
 */
public class _0oo0_2 {
	private static final byte[] KEY = "ElviRo-VPNX-Key!".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "ElviRo-VPNX-IV-0".getBytes(StandardCharsets.US_ASCII);
	private static final String ENC_PREFIX = "ENC:";
	private static _0oo0_2 instance = new _0oo0_2();

	public static _0oo0_2 _0O00() {
		return instance;
	}

	private byte[] run(int mode, byte[] in) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
			return cipher.doFinal(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the Base64 cipher text of plain
	 */
	public String oOOO(String plain) {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return the plain text of a Base64 cipher text
	 */
	public String _0oO0(String text) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	/**
	 * @return the password a stored value holds: "ENC:" values decrypted,
	 *         plain values as they are
	 */
	public String _0O00_2(String stored) {
		if (stored != null && stored.startsWith(ENC_PREFIX)) {
			return _0oO0(stored.substring(ENC_PREFIX.length()));
		}
		return stored;
	}
}
