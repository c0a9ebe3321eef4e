package com.elviro.vpn.gui.usb;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import oo00o0.DongleBindings;

/**
 * The USB key tool's list of the users bound to a dongle.
 */
public class USBKeyInitTool extends JPanel {
	private static USBKeyInitTool instance = null;

	private DefaultListModel users = new DefaultListModel();

	public static synchronized USBKeyInitTool getInstance() {
		if (instance == null) {
			instance = new USBKeyInitTool();
		}
		return instance;
	}

	private USBKeyInitTool() {
		super(new BorderLayout());
		add(new JScrollPane(new JList(users)));
	}

	/**
	 * Reads the bound users again
	 */
	public void initData() {
		users.clear();
		for (Enumeration e = DongleBindings.users(); e.hasMoreElements();) {
			users.addElement(e.nextElement());
		}
	}
}
