package com.elviro.common.nativetool.windows;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the native Windows registry tool: keeps the values of a
 * registry key in memory for the run of the program.
 */
public class RegistryOperator {
	private static Map<String, Map<String, Integer>> keys = new ConcurrentHashMap<String, Map<String, Integer>>();

	private Map<String, Integer> values;

	public RegistryOperator(String path, boolean create) throws RegistryException {
		values = create ? keys.computeIfAbsent(path, p -> new ConcurrentHashMap<String, Integer>()) : keys.get(path);
		if (values == null) {
			throw new RegistryException("No registry key " + path);
		}
	}

	public int load(String name, int def) {
		return values.getOrDefault(name, def);
	}

	public void save(String name, int value) {
		values.put(name, value);
	}
}
