package oooo00o;

/**
 * Installation facts: the install time, recorded in the settings at the
 * first start.
 */
public class _000o_2 {
	private static final String INSTALL_TIME = "installTime";
	private static _000o_2 instance = new _000o_2();

	public static _000o_2 oo00() {
		return instance;
	}

	/**
	 * @return the install time in ms
	 */
	public long Oo0O() {
		String value = com.elviro.vpn.common._000o_2.Oooo(INSTALL_TIME);
		if (value == null) {
			value = String.valueOf(System.currentTimeMillis());
			com.elviro.vpn.common._000o_2.config().setValue(INSTALL_TIME, value);
		}
		return Long.parseLong(value);
	}
}
