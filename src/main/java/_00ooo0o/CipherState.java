package _00ooo0o;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import _000oooo0.Bytes;

/**
 * The keys of an ISAKMP SA and the AES-CBC of its messages; the IV of a
 * message is derived from the SA's IV and the message id.
 */
public class CipherState implements Cloneable {
	private static final int BLOCK = 16;

	private byte[] encryptionKey;
	private byte[] authenticationKey;
	private byte[] ivBase;
	private byte[] nonce;
	private boolean quickModeStarted = false;
	private int messageId = 0;

	public CipherState(byte[] encryptionKey, byte[] authenticationKey, byte[] ivBase, byte[] nonce) {
		this.encryptionKey = encryptionKey;
		this.authenticationKey = authenticationKey;
		this.ivBase = ivBase;
		this.nonce = nonce;
	}

	/** @return true once a quick mode exchange started */
	public boolean isQuickModeStarted() {
		return quickModeStarted;
	}

	public void setQuickModeStarted(boolean started) {
		quickModeStarted = started;
	}

	/** sets the message id whose IV the cipher uses */
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	/** @return the IV of the message id */
	public byte[] getIv(int messageId) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-1");
			sha.update(ivBase);
			sha.update(Bytes.intBytes(messageId));
			return Arrays.copyOf(sha.digest(), BLOCK);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** @return the encryption key */
	public byte[] getEncryptionKey() {
		return encryptionKey;
	}

	/** @return the key of the message hashes */
	public byte[] getAuthenticationKey() {
		return authenticationKey;
	}

	/** @return the nonce of this side */
	public byte[] getNonce() {
		return nonce;
	}

	/** decrypts (or encrypts) with the given key and IV */
	public byte[] crypt(boolean decrypt, byte[] key, byte[] iv, byte[] data, int start, int length) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
					new IvParameterSpec(iv));
			return cipher.doFinal(data, start, length);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** decrypts a message body with the IV of the current message */
	public byte[] decrypt(byte[] data, int start, int length) {
		return crypt(true, encryptionKey, getIv(messageId), data, start, length);
	}

	/** encrypts payloads, zero padded, with the IV of the current message */
	public byte[] encrypt(byte[] plain) {
		byte[] padded = Arrays.copyOf(plain, (plain.length + BLOCK - 1) / BLOCK * BLOCK);
		return crypt(false, encryptionKey, getIv(messageId), padded, 0, padded.length);
	}

	public CipherState copy() {
		try {
			return (CipherState) clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
