package com.elviro.common;

/**
 * Reads values of config entries written as "key=value,key2=value2".
 */
public class ConfigUtil {

	public static String getValue(String entry, String key) {
		if (entry == null) {
			return null;
		}
		String[] pairs = entry.split(",");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			if (eq > 0 && pairs[i].substring(0, eq).trim().equals(key)) {
				return pairs[i].substring(eq + 1).trim();
			}
		}
		return null;
	}

	public static int getInt(String entry, String key) {
		return Integer.parseInt(getValue(entry, key));
	}
}
