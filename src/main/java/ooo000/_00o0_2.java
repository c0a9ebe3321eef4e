package ooo000;

import _0o0ooo._0o0o_2;

/**
 * The Windows services, through sc.
 */
public class _00o0_2 {
	/** the state sc shows of a running service */
	public static final int RUNNING = 4;

	private static _00o0_2 instance = new _00o0_2();

	public static _00o0_2 Oooo() {
		return instance;
	}

	private String sc(String args) {
		String out = _0o0o_2.Ooo0(_0o0o_2.Ooo0() + "sc " + args, true, true);
		return out == null ? "" : out;
	}

	/**
	 * @return true when the service is installed
	 */
	public boolean oOoO(String name) {
		return sc("query " + name).contains("SERVICE_NAME");
	}

	/**
	 * @return the state of the service (4 running), -1 when unknown
	 */
	public int O00o(String name) {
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
	public void ooOO(String name) {
		sc("start " + name);
	}
}
