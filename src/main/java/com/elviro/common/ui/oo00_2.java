package com.elviro.common.ui;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * A dialog of the main frame: its owner is the frame set once with oOoo().
 */
public class oo00_2 extends o0oo_2 {
	private static Frame owner = null;

	public oo00_2(JPanel panel) {
		super(owner, panel);
	}

	/**
	 * Sets the frame that owns the dialogs
	 */
	public static void oOoo(Frame frame) {
		owner = frame;
	}
}
