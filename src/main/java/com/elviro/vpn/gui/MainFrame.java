package com.elviro.vpn.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * The main frame: the product title over the tabs of the parts, the status bar below.
 */
public class MainFrame extends JFrame {
	private static MainFrame instance = null;

	private JLabel header = new JLabel("", SwingConstants.CENTER);

	private JLabel state = new JLabel(" ", SwingConstants.CENTER);

	private JTabbedPane tabs = new JTabbedPane();

	public MainFrame() {
		instance = this;
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setIconImage(Images.get("logo").getImage());
		getContentPane().add(header, BorderLayout.NORTH);
		tabs.addTab("VPN", state);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(StatusBar.getInstance(), BorderLayout.SOUTH);
		setSize(640, 480);
	}

	/**
	 * @return the main frame
	 */
	public static MainFrame getInstance() {
		return instance;
	}

	/**
	 * Sets the title shown over the tabs
	 */
	public void setHeader(String title) {
		header.setText(title);
	}

	/**
	 * Shows the state of the VPN core
	 */
	public void showState(String text) {
		state.setText(text);
	}

	/**
	 * Adds the panel of a part
	 */
	public void addTab(String title, Component panel) {
		tabs.addTab(title, panel);
	}
}
