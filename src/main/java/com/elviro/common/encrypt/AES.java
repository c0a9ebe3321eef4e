package com.elviro.common.encrypt;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC of the datagrams, a random IV before each cipher text; the key of
 * the given strength is derived from the shared key with SHA-256.
 */
public class AES implements EncryptionInterface {
	private static final int IV_LENGTH = 16;
	private SecretKeySpec secretKey = null;
	private SecureRandom random = new SecureRandom();

	public AES(byte[] key, int bits) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key);
		secretKey = new SecretKeySpec(Arrays.copyOf(hash, bits / 8), "AES");
	}

	public int encrypt(byte[] in, int off, int len, byte[] out, int outOff) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
		System.arraycopy(iv, 0, out, outOff, IV_LENGTH);
		return IV_LENGTH + cipher.doFinal(in, off, len, out, outOff + IV_LENGTH);
	}

	public int decrypt(byte[] in, int off, int len, byte[] out, int outOff) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(in, off, IV_LENGTH));
		return cipher.doFinal(in, off + IV_LENGTH, len - IV_LENGTH, out, outOff);
	}
}
