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
public class StringCipher {
	private static final byte[] KEY = "ElviRo-VPNX-Key!".getBytes(StandardCharsets.US_ASCII);
	private static final byte[] IV = "ElviRo-VPNX-IV-0".getBytes(StandardCharsets.US_ASCII);
	private static final String ENC_PREFIX = "ENC:";
	private static StringCipher instance = new StringCipher();

	public static StringCipher getInstance() {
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
	public String encrypt(String plain) {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return the plain text of a Base64 cipher text
	 */
	public String decrypt(String text) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
	}

	/**
	 * @return the password a stored value holds: "ENC:" values decrypted,
	 *         plain values as they are
	 */
	public String decryptStored(String stored) {
		if (stored != null && stored.startsWith(ENC_PREFIX)) {
			return decrypt(stored.substring(ENC_PREFIX.length()));
		}
		return stored;
	}
}
