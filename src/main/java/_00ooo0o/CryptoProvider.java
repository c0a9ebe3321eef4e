/*
 * Declares seven byte-array methods an implementing class must supply; prfWithAlgorithm and
 * cryptWithAlgorithm take the same parameters as prf and crypt, plus a leading algorithm name
 * string.
 */
package _00ooo0o;

public interface CryptoProvider {

	public byte[] prf(byte[] preshared_key, byte[] generator, byte[] message);

	public boolean verify(int keysize, String method, byte[] string);

	public byte[] keyedHash(String algorithm, byte[] key, byte[] plaintext0,
			byte[] plaintext1);

	public byte[] deriveKeys(byte[] prf, byte[] output, byte[] data);

	public byte[] crypt(byte[] message, byte[] key, int algorithm,
			int encryption, byte[] iv);

	public byte[] prfWithAlgorithm(String algorithm, byte[] preshared_key,
			byte[] generator, byte[] message);

	public byte[] cryptWithAlgorithm(String algorithm, byte[] message,
			byte[] key, int algo, int encryption, byte[] iv);

}
