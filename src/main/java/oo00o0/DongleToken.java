package oo00o0;

/**
 * The dongle of a user: its hardware id, device and user PINs, and a reset mark ("-" for none).
 */
public class DongleToken {
	private String user = "";

	private String hardwareId = "";

	private String devicePin = "";

	private String userPin = "";

	private String reset = "-";

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String getHardwareId() {
		return hardwareId;
	}

	public void setDevicePin(String devicePin) {
		this.devicePin = devicePin;
	}

	public String getDevicePin() {
		return devicePin;
	}

	public void setUserPin(String userPin) {
		this.userPin = userPin;
	}

	public String getUserPin() {
		return userPin;
	}

	public void setReset(String reset) {
		this.reset = reset;
	}

	public String getReset() {
		return reset;
	}

	/**
	 * @return true when the dongle waits for a reset of its PINs
	 */
	public boolean isResetPending() {
		return reset != null && !reset.equals("-");
	}

	/**
	 * @return true when a dongle is bound (it has a hardware id)
	 */
	public boolean isBound() {
		return hardwareId != null && hardwareId.length() > 0;
	}
}
