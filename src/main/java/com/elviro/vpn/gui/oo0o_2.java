package com.elviro.vpn.gui;

import javax.swing.JLabel;

/**
 * The status bar of the main frame.
 */
public class oo0o_2 extends JLabel {
	private static oo0o_2 instance = new oo0o_2();

	public static oo0o_2 oOoo() {
		return instance;
	}

	/**
	 * Shows the text
	 */
	public void oOoo(String text) {
		setText(text);
	}
}
