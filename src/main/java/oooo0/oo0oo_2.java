package oooo0;

import com.elviro.common.ui._0o00o_2;
import com.elviro.common.ui.oo000_2;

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
public class oo0oo_2 extends _0o00o_2 {
	private static final String[] TYPES = { "tcp_forward_proxy", "transparent_udp_proxy", "http_proxy", "socks",
			"dns_proxy", "ftp_proxy", "telnet_proxy", "pop3_proxy", "smtp_proxy", "rtsp_proxy", "news_proxy",
			"irc_proxy", "ssh" };

	private static final String[] KEYS = { "serverName", "listenAddr", "listenPort", "serverHost", "serverPort" };

	private JTable table;

	private o0o0_2 setting;

	private JComboBox typeCombo = new oo000_2();

	private JTextField[] fields = new JTextField[KEYS.length];

	public oo0oo_2(JTable table, o0o0_2 setting) {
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
			typeCombo.setSelectedItem(setting.ooo0());
		}
		_0OOO.gridy = 0;
		_0O00.add(new JLabel("Type"), _0OOO);
		_0O00.add(typeCombo, _0OOO);
		for (int i = 0; i < KEYS.length; i++) {
			fields[i] = new JTextField(setting == null ? "" : setting.get(KEYS[i]));
			_0OOO.gridy++;
			_0O00.add(new JLabel(KEYS[i]), _0OOO);
			_0O00.add(fields[i], _0OOO);
		}
		JPanel buttons = new JPanel();
		buttons.add(OO0O);
		buttons.add(oo0o);
		add(buttons, BorderLayout.SOUTH);
	}

	protected void oooo() {
		o0o0_2 proxy = setting;
		try {
			if (proxy == null) {
				String type = (String) typeCombo.getSelectedItem();
				proxy = new o0o0_2(type, ProxyManager.findFreeInstance(type));
			}
			for (int i = 0; i < KEYS.length; i++) {
				ProxyManager.setServerProperty(proxy.getName(), KEYS[i], fields[i].getText().trim());
			}
			ProxyManager.save();
		} catch (Exception ex) {
			OoOO.error(ex, ex);
			JOptionPane.showMessageDialog(this, ex.getMessage(), _00oo00._00o0_2.o00o("error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (setting == null) {
			((ProxyTableModel) table.getModel()).add(proxy);
		}
		table.repaint();
		OO00();
	}

	protected void OO00() {
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			window.dispose();
		}
	}
}
