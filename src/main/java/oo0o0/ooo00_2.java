package oo0o0;

/**
 * Told of the bytes that the encrypted sockets receive and send.
 */
public interface ooo00_2 {

	void _0oo0_3(int bytesIn);

	void Oo0O(int bytesOut);
}
