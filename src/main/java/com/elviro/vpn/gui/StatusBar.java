package com.elviro.vpn.gui;

import javax.swing.JLabel;

/**
 * The status bar of the main frame.
 */
public class StatusBar extends JLabel {
	private static StatusBar instance = new StatusBar();

	public static StatusBar getInstance() {
		return instance;
	}

	/**
	 * Shows the text
	 */
	public void showText(String text) {
		setText(text);
	}
}
