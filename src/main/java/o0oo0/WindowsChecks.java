package o0oo0;

import _0o0ooo.Shell;

import org.apache.log4j.Logger;

/**
 * Windows checks at the start.
 */
public class WindowsChecks {
	private static Logger LOG = _0000.LogFactory.getLogger(WindowsChecks.class);

	/**
	 * Warns when the program runs without administrator rights, which the routes and services need
	 */
	public static void checkAdminRights() {
		String out = Shell.run(Shell.systemFolder() + "net session", true, true);
		if (out == null || out.toLowerCase().contains("denied")) {
			LOG.warn("VPN-X runs without administrator rights");
		}
	}
}
