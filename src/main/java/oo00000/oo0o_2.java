package oo00000;

import _0o0ooo._0o0o_2;

/**
 * macOS look of the GUI.
 */
public class oo0o_2 {

	/**
	 * @return true when macOS shows the dark appearance
	 */
	public static boolean ooOO() {
		String out = _0o0o_2.Ooo0("defaults read -g AppleInterfaceStyle", true, true);
		return out != null && out.trim().equalsIgnoreCase("dark");
	}

	/**
	 * Puts the menus in the screen's menu bar
	 */
	public static void _0OO0() {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
	}
}
