package com.elviro.common;

/**
 * Ports of the admin server.
 */
public class AdminPorts {

	/**
	 * @return the UDP port on which the admin server takes the clients' heartbeats
	 */
	public static int heartbeatPort() {
		return 5859;
	}
}
