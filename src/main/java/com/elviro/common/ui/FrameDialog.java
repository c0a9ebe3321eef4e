package com.elviro.common.ui;

import java.awt.Frame;

import javax.swing.JPanel;

/**
 * A dialog of the main frame: its owner is the frame set once with setOwnerFrame().
 */
public class FrameDialog extends PanelDialog {
	private static Frame owner = null;

	public FrameDialog(JPanel panel) {
		super(owner, panel);
	}

	/**
	 * Sets the frame that owns the dialogs
	 */
	public static void setOwnerFrame(Frame frame) {
		owner = frame;
	}
}
