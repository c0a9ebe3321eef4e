package com.elviro.common.encrypt;

/**
 * A cipher of the encrypted sockets. A customised cipher finds its key in
 * threadLocal when it is created.
 */
public interface EncryptionInterface {

	ThreadLocal<byte[]> threadLocal = new ThreadLocal<byte[]>();

	/**
	 * @return the length written to out at outOff
	 */
	int encrypt(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;

	/**
	 * @return the length written to out at outOff
	 */
	int decrypt(byte[] in, int off, int len, byte[] out, int outOff) throws Exception;
}
