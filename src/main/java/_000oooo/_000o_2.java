package _000oooo;

/**
 * Reads the users table again every half minute.
 */
public class _000o_2 extends _00ooo0._0o0o_2 {
	private static _000o_2 instance = new _000o_2();

	public static _000o_2 Oo0Oo() {
		return instance;
	}

	/**
	 * Starts the refresh
	 */
	public void oOO0() {
		OOOo(30);
	}

	public void OOOo() {
		_0o0o_2.oOoo0().initData();
	}
}
