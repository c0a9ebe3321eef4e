package com.elviro.vpn.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The virtual addresses of the users.
 */
public class UserAddresses {
	private static UserAddresses instance = new UserAddresses();

	private Map<String, String> addresses = new ConcurrentHashMap<String, String>();

	public static UserAddresses getInstance() {
		return instance;
	}

	/**
	 * Records the address of a user
	 */
	public void record(String user, String ip) {
		addresses.put(user, ip);
	}
}
