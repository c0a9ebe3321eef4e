package oo000o;

import com.elviro.vpn.gui.o00o0_2;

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
public class _0000_2 extends JPanel {
	private static _0000_2 instance = null;

	private ProxyTableModel model = new ProxyTableModel();

	public static synchronized _0000_2 oooO() {
		if (instance == null) {
			instance = new _0000_2();
		}
		return instance;
	}

	private _0000_2() {
		super(new BorderLayout());
		JTable table = new JTable(model);
		new TableActionMenu(table);
		add(new JScrollPane(table));
	}

	/**
	 * Reads the proxy instances and puts the tab in the main frame
	 */
	public void OO000() {
		model.load();
		if (o00o0_2.oOoo() != null) {
			o00o0_2.oOoo().addTab("Proxies", this);
		}
	}
}
