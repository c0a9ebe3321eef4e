package com.elviro.common;

/**
 * Ports of the admin server.
 */
public class _00o0_2 {

	/**
	 * @return the UDP port on which the admin server takes the clients' heartbeats
	 */
	public static int Oo00() {
		return 5859;
	}
}
