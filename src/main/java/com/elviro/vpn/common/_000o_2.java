package com.elviro.vpn.common;

import o0o00.ConfigStore;

/**
 * Program settings: config_server.properties (server run mode) or
 * config_client.properties (client run mode) in the working folder.
 */
public class _000o_2 {

	public static ConfigStore config() {
		return ConfigStore.getInstance(ProgramState.getInstance().isClient() ? "config_client.properties" : "config_server.properties");
	}

	public static String oOOO(String key, String def) {
		return config().getValue(key, def);
	}

	public static boolean oOOO(String key, boolean def) {
		return ConfigStore.parseBoolean(config().getValue(key), def);
	}

	public static int Oooo(String key, int def) {
		return config().getInt(key, def);
	}

	public static String Oooo(String key) {
		return config().getValue(key);
	}

	public static void Oooo(String key, boolean value) {
		config().setBoolean(key, value);
	}
}
