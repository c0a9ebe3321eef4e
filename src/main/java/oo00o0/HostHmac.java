package oo00o0;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host's side of the dongle check: the HMAC-MD5 that the dongle's md5_hmac program computes.
 */
public class HostHmac {
	private static HostHmac instance = new HostHmac();

	public static HostHmac getInstance() {
		return instance;
	}

	/**
	 * Computes the HMAC-MD5 of the data with the key
	 * 
	 * @param toMac gets the data (as much as it holds)
	 * @param mac gets the 16 bytes of the HMAC
	 */
	public void hmacMd5(byte[] data, int dataLength, byte[] key, int keyLength, byte[] toMac, byte[] mac) throws Exception {
		System.arraycopy(data, 0, toMac, 0, Math.min(dataLength, toMac.length));
		Mac hmac = Mac.getInstance("HmacMD5");
		hmac.init(new SecretKeySpec(key, 0, keyLength, "HmacMD5"));
		hmac.update(data, 0, dataLength);
		System.arraycopy(hmac.doFinal(), 0, mac, 0, 16);
	}
}
