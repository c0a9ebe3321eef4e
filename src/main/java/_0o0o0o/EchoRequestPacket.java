/*
 * Builds an outgoing echo request with a random one-byte identifier and a random 20-byte payload.
 */
package _0o0o0o;

import java.util.Random;

public class EchoRequestPacket  extends PppMessage{
	public static byte[] MAGIC_NUMBER = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
	
	public EchoRequestPacket() {
		Random random = new Random();
		
		code = (byte) 0x09;
		byte[] data = new byte[1];
		random.nextBytes(data);
		identifier = data[0];
		length = 24;
		payload = new byte[20]; //用于存放数据,前4字节为Magic Number,后面4-20为填充数据
		random.nextBytes(payload);
		// Runs after the random fill, so the magic number overwrites payload bytes 0-3 and bytes
		// 4-19 stay random.
		System.arraycopy(MAGIC_NUMBER, 0, payload, 0, 4);
	}
}
