package com.elviro.vpn.common;

import _00oo0000o.RouteEntry;

import java.util.List;

/**
 * State of this run of the program: run mode, GUI, service mode and the live
 * route list.
 */
public class ProgramState {
	public static final int MODE_SERVER = 0;
	public static final int MODE_CLIENT = 1;

	private static ProgramState instance = new ProgramState();

	private int runMode = MODE_SERVER;
	private boolean guiPresent = false;
	private boolean autoLogin = false;
	private boolean serviceStarted = false;
	private boolean coreStarted = false;
	private List routes = null;

	public static ProgramState getInstance() {
		return instance;
	}

	/**
	 * Loads the recorded route list of the current run mode
	 */
	public static void loadRoutes() {
		instance.routes = RouteEntry.parse(_000o_2.oOOO("routes", ""));
	}

	public void setRunMode(int mode) {
		runMode = mode;
	}

	public boolean isClient() {
		return runMode == MODE_CLIENT;
	}

	public void setGuiPresent(boolean present) {
		guiPresent = present;
	}

	public boolean isGuiPresent() {
		return guiPresent;
	}

	/**
	 * @return true when the core runs as a separate service of this machine
	 */
	public boolean isServiceMode() {
		return _000o_2.oOOO("serviceMode", false);
	}

	public void setAutoLogin(boolean b) {
		autoLogin = b;
	}

	public void setServiceStarted(boolean b) {
		serviceStarted = b;
	}

	public void setCoreStarted(boolean b) {
		coreStarted = b;
	}

	public List getRoutes() {
		if (routes == null) {
			loadRoutes();
		}
		return routes;
	}

	public void saveRoutes(String routeSetting) {
		_000o_2.config().setValue("routes", routeSetting);
	}
}
