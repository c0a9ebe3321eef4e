package com.elviro.vpn.common;

import _00oo0000o.RouteEntry;

import java.util.List;

/**
 * State of this run of the program: run mode, GUI, service mode and the live
 * route list.
 */
public class _00oo_2 {
	public static final int MODE_SERVER = 0;
	public static final int MODE_CLIENT = 1;

	private static _00oo_2 instance = new _00oo_2();

	private int runMode = MODE_SERVER;
	private boolean guiPresent = false;
	private boolean autoLogin = false;
	private boolean serviceStarted = false;
	private boolean coreStarted = false;
	private List routes = null;

	public static _00oo_2 _0OOoo() {
		return instance;
	}

	/**
	 * Loads the recorded route list of the current run mode
	 */
	public static void _0ooO() {
		instance.routes = RouteEntry.parse(_000o_2.oOOO("routes", ""));
	}

	public void _0o0O_3(int mode) {
		runMode = mode;
	}

	public boolean oooo() {
		return runMode == MODE_CLIENT;
	}

	public void _0oo0_4(boolean present) {
		guiPresent = present;
	}

	public boolean _00o0_4() {
		return guiPresent;
	}

	/**
	 * @return true when the core runs as a separate service of this machine
	 */
	public boolean OO0O() {
		return _000o_2.oOOO("serviceMode", false);
	}

	public void Oo0O(boolean b) {
		autoLogin = b;
	}

	public void _0OO0_2(boolean b) {
		serviceStarted = b;
	}

	public void _0o0O_4(boolean b) {
		coreStarted = b;
	}

	public List Oo0O() {
		if (routes == null) {
			_0ooO();
		}
		return routes;
	}

	public void _0O00_2(String routeSetting) {
		_000o_2.config().setValue("routes", routeSetting);
	}
}
