package oo00000;

import _0o0ooo.Shell;

/**
 * macOS look of the GUI.
 */
public class MacLook {

	/**
	 * @return true when macOS shows the dark appearance
	 */
	public static boolean isDarkMode() {
		String out = Shell.run("defaults read -g AppleInterfaceStyle", true, true);
		return out != null && out.trim().equalsIgnoreCase("dark");
	}

	/**
	 * Puts the menus in the screen's menu bar
	 */
	public static void useScreenMenuBar() {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
	}
}
