package com.elviro.vpn.gui;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common._0o0o_2;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The login window of the client: the user name and password are kept in the settings (the
 * password encrypted) and the VPN core is started with them.
 */
public class LoginDialog extends JDialog implements ActionListener {
	private JTextField userField = new JTextField(16);

	private JPasswordField passwordField = new JPasswordField(16);

	private LoginDialog(Frame owner) {
		super(owner, "Login");
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel("User Name"));
		fields.add(userField);
		fields.add(new JLabel("Password"));
		fields.add(passwordField);
		JPanel buttons = new JPanel();
		JButton ok = new JButton("Login");
		ok.addActionListener(this);
		buttons.add(ok);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		userField.setText(_000o_2.oOOO("userName", ""));
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return the login window of the main frame
	 */
	public static LoginDialog create(Frame owner) {
		return new LoginDialog(owner);
	}

	public void actionPerformed(ActionEvent e) {
		if (login(userField.getText().trim(), new String(passwordField.getPassword()))) {
			_000o_2.config().setValue("userName", userField.getText().trim());
			_000o_2.config().setEncryptedValue("password", new String(passwordField.getPassword()));
			setVisible(false);
		}
	}

	/**
	 * Logs in with the saved user name and password
	 * 
	 * @return false when none are saved
	 */
	public boolean autoLogin() {
		return login(_000o_2.oOOO("userName", ""), _000o_2.config().getEncryptedValue("password", ""));
	}

	private boolean login(String user, String password) {
		if (user.length() == 0 || password.length() == 0) {
			return false;
		}
		new Thread("login") {
			public void run() {
				_0o0o_2.o0O0().start();
			}
		}.start();
		return true;
	}
}
