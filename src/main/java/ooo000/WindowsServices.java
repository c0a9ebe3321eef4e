package ooo000;

import _0o0ooo.Shell;

/**
 * The Windows services, through sc.
 */
public class WindowsServices {
	/** the state sc shows of a running service */
	public static final int RUNNING = 4;

	private static WindowsServices instance = new WindowsServices();

	public static WindowsServices getInstance() {
		return instance;
	}

	private String sc(String args) {
		String out = Shell.run(Shell.systemFolder() + "sc " + args, true, true);
		return out == null ? "" : out;
	}

	/**
	 * @return true when the service is installed
	 */
	public boolean isInstalled(String name) {
		return sc("query " + name).contains("SERVICE_NAME");
	}

	/**
	 * @return the state of the service (4 running), -1 when unknown
	 */
	public int getState(String name) {
		for (String line : sc("query " + name).split("\n")) {
			if (line.trim().startsWith("STATE")) {
				String[] words = line.substring(line.indexOf(':') + 1).trim().split("\\s+");
				return Integer.parseInt(words[0]);
			}
		}
		return -1;
	}

	/**
	 * Starts the service
	 */
	public void start(String name) {
		sc("start " + name);
	}
}
