package com.elviro.vpn.common;

/**
 * Control messages of the VPN link.
 */
public class ControlMessages {
	/**
	 * First byte of a control message
	 */
	public static final byte CONTROL_MARKER = (byte) 0xC0;

	/**
	 * @return true when the datagram at off is a control message
	 */
	public static boolean isControl(byte[] data, int off) {
		return data != null && off < data.length && data[off] == CONTROL_MARKER;
	}
}
