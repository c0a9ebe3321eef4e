package _0oo0oo;

/**
 * An LCP option holding a protocol and its algorithm, such as CHAP with MD5.
 */
public class _0oo0_2 extends o0o0o_2 {

	public _0oo0_2(byte type) {
		super(type);
	}

	public void Ooo0(byte[] protocol, byte[] algorithm) {
		data = com.elviro.common._00oo_2._0oO0_4(protocol, algorithm);
	}
}
