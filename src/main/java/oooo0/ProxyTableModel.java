package oooo0;

import ooo00.ProxyManager;
import ooo00o.RowTableModel;

/**
 * The table of the proxy instances (ProxyInstance rows).
 */
public class ProxyTableModel extends RowTableModel {
	private static final String[] COLUMNS = { "Name", "Type", "Listen Port", "Server", "State" };

	/**
	 * Adds a row for each instance of the proxy settings
	 */
	public void load() {
		for (String name : ProxyManager.collectServerNames()) {
			int open = name.indexOf('(');
			if (open > 0 && ProxyManager.getProperties().getProperty(name + ".serverName") != null) {
				add(new ProxyInstance(name.substring(0, open), Integer.parseInt(name.substring(open + 1, name.indexOf(')')))));
			}
		}
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		ProxyInstance proxy = (ProxyInstance) getRow(row);
		switch (column) {
		case 0:
			return proxy.get("serverName");
		case 1:
			return proxy.getType();
		case 2:
			return proxy.get("listenPort");
		case 3:
			return proxy.get("serverHost") + ":" + proxy.get("serverPort");
		default:
			return proxy.isRunning() ? "started" : "stopped";
		}
	}
}
