package _0oo0oo;

import _000oooo0._0000_2;

/**
 * An IPCP address option (IP address, DNS servers).
 */
public class _00o0_2 extends o0o0o_2 {

	public _00o0_2(byte type, byte[] address) {
		super(type, address);
	}

	/**
	 * @return the address as an int
	 */
	public int oO0o() {
		return _0000_2.o0Oo(data, 0);
	}
}
