package oooo0;

import com.elviro.common.ui.FormPanel;
import com.elviro.common.ui.FormComboBox;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ooo00.ProxyManager;

/**
 * The form of a proxy instance: a new one (setting null) of the chosen type, or the one given.
 */
public class ProxyForm extends FormPanel {
	private static final String[] TYPES = { "tcp_forward_proxy", "transparent_udp_proxy", "http_proxy", "socks",
			"dns_proxy", "ftp_proxy", "telnet_proxy", "pop3_proxy", "smtp_proxy", "rtsp_proxy", "news_proxy",
			"irc_proxy", "ssh" };

	private static final String[] KEYS = { "serverName", "listenAddr", "listenPort", "serverHost", "serverPort" };

	private JTable table;

	private ProxyInstance setting;

	private JComboBox typeCombo = new FormComboBox();

	private JTextField[] fields = new JTextField[KEYS.length];

	public ProxyForm(JTable table, ProxyInstance setting) {
		this.table = table;
		this.setting = setting;
		setName(setting == null ? "New Proxy" : setting.getName());
		buildPanel();
	}

	public void buildPanel() {
		super.buildPanel();
		for (String type : TYPES) {
			typeCombo.addItem(type);
		}
		typeCombo.setEnabled(setting == null);
		if (setting != null) {
			typeCombo.setSelectedItem(setting.getType());
		}
		constraints.gridy = 0;
		grid.add(new JLabel("Type"), constraints);
		grid.add(typeCombo, constraints);
		for (int i = 0; i < KEYS.length; i++) {
			fields[i] = new JTextField(setting == null ? "" : setting.get(KEYS[i]));
			constraints.gridy++;
			grid.add(new JLabel(KEYS[i]), constraints);
			grid.add(fields[i], constraints);
		}
		JPanel buttons = new JPanel();
		buttons.add(saveButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
	}

	protected void save() {
		ProxyInstance proxy = setting;
		try {
			if (proxy == null) {
				String type = (String) typeCombo.getSelectedItem();
				proxy = new ProxyInstance(type, ProxyManager.findFreeInstance(type));
			}
			for (int i = 0; i < KEYS.length; i++) {
				ProxyManager.setServerProperty(proxy.getName(), KEYS[i], fields[i].getText().trim());
			}
			ProxyManager.save();
		} catch (Exception ex) {
			logger.error(ex, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), _00oo00.I18n.get("error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (setting == null) {
			((ProxyTableModel) table.getModel()).add(proxy);
		}
		table.repaint();
		cancel();
	}

	protected void cancel() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}
}
