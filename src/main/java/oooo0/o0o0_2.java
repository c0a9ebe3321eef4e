package oooo0;

import ooo00.ProxyManager;

/**
 * A proxy instance of the settings: its type (the service name) and index, type(index).
 */
public class o0o0_2 {
	private String type;

	private int index;

	public o0o0_2(String type, int index) {
		this.type = type;
		this.index = index;
	}

	/**
	 * @return the type of the proxy
	 */
	public String ooo0() {
		return type;
	}

	/**
	 * @return the index of the instance
	 */
	public int oOO0() {
		return index;
	}

	public String getName() {
		return type + "(" + index + ")";
	}

	/**
	 * @return the instance's setting, else the type's
	 */
	public String get(String key) {
		return ProxyManager.getProperty(null, getName() + "." + key);
	}

	/**
	 * @return true while the instance runs
	 */
	public boolean oOOO() {
		return ProxyManager.isServerStarted(getName());
	}

	/**
	 * Starts or stops the instance
	 */
	public void _0OoO_3(boolean start) {
		if (start) {
			ProxyManager.start(getName());
		} else {
			ProxyManager.stop(getName());
		}
	}
}
