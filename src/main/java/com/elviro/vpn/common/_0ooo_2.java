package com.elviro.vpn.common;

import org.apache.log4j.Logger;

/**
 * Program events.
 */
public class _0ooo_2 {
	private static Logger LOG = _0000.LogFactory.getLogger(_0ooo_2.class);

	public static final int USER_CREATED = 15;
	public static final int LICENCE_EXPIRED = 1001;

	/**
	 * Handles a program event: the core stops and the program ends when the licence expired
	 */
	public static void o0oo(int code) {
		if (code == USER_CREATED) {
			LOG.info("User created");
		} else if (code == LICENCE_EXPIRED) {
			LOG.error("The licence expired, the VPN core stops.");
			_0o0o_2.o0O0().stop();
			System.exit(1);
		}
	}
}
