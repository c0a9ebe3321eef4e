package _00o00;

import _00ooo._0000_2;

/**
 * The SSH proxy: relays the TCP connections to serverHost:serverPort.
 */
public class _00o0_2 extends _0000_2 {

	public _00o0_2(String serviceName) {
		super(serviceName);
	}
}
