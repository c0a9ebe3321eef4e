package com.elviro.common.nativetool.windows;

/**
 * Stand-in for the native Windows registry tool: a registry key can't be
 * opened.
 */
public class RegistryException extends Exception {

	public RegistryException(String message) {
		super(message);
	}
}
