package com.elviro.vpn.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The virtual addresses of the users.
 */
public class _0o00_2 {
	private static _0o00_2 instance = new _0o00_2();

	private Map<String, String> addresses = new ConcurrentHashMap<String, String>();

	public static _0o00_2 O00O() {
		return instance;
	}

	/**
	 * Records the address of a user
	 */
	public void oo00(String user, String ip) {
		addresses.put(user, ip);
	}
}
