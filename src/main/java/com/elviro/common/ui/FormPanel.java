package com.elviro.common.ui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * The base of the forms: a grid of fields placed at gridPosition of the panel, and the Save and Cancel
 * buttons that call save() and cancel().
 */
public abstract class FormPanel extends JPanel implements ActionListener {
	protected Logger logger = _0000.LogFactory.getLogger(getClass());

	/** where the grid of fields sits in the panel */
	protected String gridPosition = BorderLayout.CENTER;

	/** the grid of fields */
	protected JPanel grid = new JPanel(new GridBagLayout());

	/** the place of the next field */
	protected GridBagConstraints constraints = new GridBagConstraints();

	/** Save */
	protected JButton saveButton = new JButton("Save");

	/** Cancel */
	protected JButton cancelButton = new JButton("Cancel");

	/** the command of the last action */
	protected String command = "";

	/**
	 * Lays the panel out; the subclasses add their fields to grid at constraints
	 */
	public void buildPanel() {
		setLayout(new BorderLayout());
		add(grid, gridPosition);
		constraints.insets = new Insets(4, 4, 4, 4);
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		saveButton.setActionCommand("save");
		saveButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
	}

	/**
	 * Fills the fields; the subclasses load their data
	 */
	public void initData() {
		logger.debug("Init data of " + getName());
	}

	public void actionPerformed(ActionEvent e) {
		command = e.getActionCommand();
		if (command.equals("save")) {
			save();
		} else if (command.equals("cancel")) {
			cancel();
		}
	}

	/**
	 * Saves the form
	 */
	protected abstract void save();

	/**
	 * Cancels the form
	 */
	protected abstract void cancel();
}
