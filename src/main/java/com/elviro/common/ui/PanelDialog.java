package com.elviro.common.ui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog that shows a panel, titled by the panel's name.
 */
public class PanelDialog extends JDialog {

	public PanelDialog(JPanel panel) {
		this(null, panel);
	}

	public PanelDialog(Frame owner, JPanel panel) {
		super(owner, panel.getName());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(panel);
	}

	/**
	 * Sets whether the dialog blocks its owner while shown
	 */
	public void setBlocking(boolean modal) {
		setModal(modal);
	}
}
