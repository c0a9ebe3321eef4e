package _000oooo;

/**
 * Reads the users table again every half minute.
 */
public class UsersRefresh extends _00ooo0._0o0o_2 {
	private static UsersRefresh instance = new UsersRefresh();

	public static UsersRefresh getInstance() {
		return instance;
	}

	/**
	 * Starts the refresh
	 */
	public void start() {
		OOOo(30);
	}

	public void OOOo() {
		UsersTableModel.getInstance().initData();
	}
}
