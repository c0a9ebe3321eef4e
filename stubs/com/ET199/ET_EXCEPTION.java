package com.ET199;

/**
 * Stand-in for the ET199 SDK's exception (the ET199 USB dongle and its native SDK can't be had
 * here): an error code of the device and its reason.
 */
public class ET_EXCEPTION extends Exception {
	private int code;

	public ET_EXCEPTION(int code, String reason) {
		super(reason);
		this.code = code;
	}

	public int getExceptionCode() {
		return code;
	}

	public String getReason() {
		return getMessage();
	}
}
