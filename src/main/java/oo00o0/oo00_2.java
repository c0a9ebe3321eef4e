package oo00o0;

/**
 * The dongle of a user: its hardware id, device and user PINs, and a reset mark ("-" for none).
 */
public class oo00_2 {
	private String user = "";

	private String hardwareId = "";

	private String devicePin = "";

	private String userPin = "";

	private String reset = "-";

	public void _0OOO(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void O0OO(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String OOO0() {
		return hardwareId;
	}

	public void _00oo_3(String devicePin) {
		this.devicePin = devicePin;
	}

	public String o0OO() {
		return devicePin;
	}

	public void o0OO(String userPin) {
		this.userPin = userPin;
	}

	public String _00oo_4() {
		return userPin;
	}

	public void OOO0(String reset) {
		this.reset = reset;
	}

	public String getReset() {
		return reset;
	}

	/**
	 * @return true when the dongle waits for a reset of its PINs
	 */
	public boolean O0OO() {
		return reset != null && !reset.equals("-");
	}

	/**
	 * @return true when a dongle is bound (it has a hardware id)
	 */
	public boolean _0OOO_2() {
		return hardwareId != null && hardwareId.length() > 0;
	}
}
