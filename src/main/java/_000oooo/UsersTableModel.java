package _000oooo;

import com.elviro.vpn.common.type.User;
import com.elviro.vpn.server.UserDao;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The table of the VPN users of the server: name, full name and virtual address.
 */
public class UsersTableModel extends AbstractTableModel {
	private static final String[] COLUMNS = { "User Name", "Full Name", "IP" };

	private static UsersTableModel instance = new UsersTableModel();

	private List<User> users = new ArrayList<User>();

	public static UsersTableModel getInstance() {
		return instance;
	}

	/**
	 * Reads the users from the database
	 */
	public void initData() {
		final List<User> read = UserDao.listUsers();
		if (read == null) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				users = read;
				fireTableDataChanged();
			}
		});
	}

	public int getRowCount() {
		return users.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		User user = users.get(row);
		return column == 0 ? user.getUsername() : column == 1 ? user.getFullname() : user.getIp();
	}
}
