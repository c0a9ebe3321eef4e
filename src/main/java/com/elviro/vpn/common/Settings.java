package com.elviro.vpn.common;

/**
 * Transport settings of the listeners.
 */
public class Settings {
	private static Settings instance = new Settings();

	public static Settings get() {
		return instance;
	}

	/**
	 * @return true when no TCP channel is handed out
	 */
	public boolean isNoTcp() {
		return _000o_2.oOOO("noTcp", false);
	}

	/**
	 * @return true when UDP is the default channel
	 */
	public boolean isUdpDefault() {
		return _000o_2.oOOO("udpDefault", true);
	}
}
