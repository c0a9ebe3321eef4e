package oooo0;

import ooo00.ProxyManager;

/**
 * A proxy instance of the settings: its type (the service name) and index, type(index).
 */
public class ProxyInstance {
	private String type;

	private int index;

	public ProxyInstance(String type, int index) {
		this.type = type;
		this.index = index;
	}

	/**
	 * @return the type of the proxy
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the index of the instance
	 */
	public int getIndex() {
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
	public boolean isRunning() {
		return ProxyManager.isServerStarted(getName());
	}

	/**
	 * Starts or stops the instance
	 */
	public void setRunning(boolean start) {
		if (start) {
			ProxyManager.start(getName());
		} else {
			ProxyManager.stop(getName());
		}
	}
}
