package com.elviro.common.nativetool.windows;

/**
 * Stand-in for the native Windows registry tool: a registry key can't be
 * opened.
 */
public class _00o0_2 extends Exception {

	public _00o0_2(String message) {
		super(message);
	}
}
