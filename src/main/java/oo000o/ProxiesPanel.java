package oo000o;

import com.elviro.vpn.gui.MainFrame;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oooo0.ProxyTableModel;
import oooo0.TableActionMenu;

/**
 * The proxies tab of the server's main frame: the proxy instances of proxy.properties, started,
 * stopped, added, edited and deleted through the table's pop up menu.
 */
public class ProxiesPanel extends JPanel {
	private static ProxiesPanel instance = null;

	private ProxyTableModel model = new ProxyTableModel();

	public static synchronized ProxiesPanel getInstance() {
		if (instance == null) {
			instance = new ProxiesPanel();
		}
		return instance;
	}

	private ProxiesPanel() {
		super(new BorderLayout());
		JTable table = new JTable(model);
		new TableActionMenu(table);
		add(new JScrollPane(table));
	}

	/**
	 * Reads the proxy instances and puts the tab in the main frame
	 */
	public void initData() {
		model.load();
		if (MainFrame.getInstance() != null) {
			MainFrame.getInstance().addTab("Proxies", this);
		}
	}
}
