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
 * The base of the forms: a grid of fields placed at Ooo0 of the panel, and the Save and Cancel
 * buttons that call oooo() and OO00().
 */
public abstract class _0o00o_2 extends JPanel implements ActionListener {
	protected Logger OoOO = _0000.LogFactory.getLogger(getClass());

	/** where the grid of fields sits in the panel */
	protected String Ooo0 = BorderLayout.CENTER;

	/** the grid of fields */
	protected JPanel _0O00 = new JPanel(new GridBagLayout());

	/** the place of the next field */
	protected GridBagConstraints _0OOO = new GridBagConstraints();

	/** Save */
	protected JButton OO0O = new JButton("Save");

	/** Cancel */
	protected JButton oo0o = new JButton("Cancel");

	/** the command of the last action */
	protected String _0ooO = "";

	/**
	 * Lays the panel out; the subclasses add their fields to _0O00 at _0OOO
	 */
	public void buildPanel() {
		setLayout(new BorderLayout());
		add(_0O00, Ooo0);
		_0OOO.insets = new Insets(4, 4, 4, 4);
		_0OOO.fill = GridBagConstraints.HORIZONTAL;
		_0OOO.weightx = 1;
		OO0O.setActionCommand("save");
		OO0O.addActionListener(this);
		oo0o.setActionCommand("cancel");
		oo0o.addActionListener(this);
	}

	/**
	 * Fills the fields; the subclasses load their data
	 */
	public void initData() {
		OoOO.debug("Init data of " + getName());
	}

	public void actionPerformed(ActionEvent e) {
		_0ooO = e.getActionCommand();
		if (_0ooO.equals("save")) {
			oooo();
		} else if (_0ooO.equals("cancel")) {
			OO00();
		}
	}

	/**
	 * Saves the form
	 */
	protected abstract void oooo();

	/**
	 * Cancels the form
	 */
	protected abstract void OO00();
}
