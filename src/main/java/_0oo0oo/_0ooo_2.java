package _0oo0oo;

import _000oooo0._0000_2;

/**
 * An LCP option holding a protocol, such as the PAP authentication protocol.
 */
public class _0ooo_2 extends o0o0o_2 {

	public _0ooo_2(byte type, short protocol) {
		super(type, _0000_2._0O0o_4(protocol));
	}
}
