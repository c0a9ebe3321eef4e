package oo0o0;

import java.net.InetAddress;

/**
 * Address checks.
 */
public class AddressCheck {

	/**
	 * @return true for a public address: not private, loopback, link-local
	 *         or any-local
	 */
	public static boolean isPublic(String ip) {
		try {
			InetAddress address = InetAddress.getByName(ip);
			return !(address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()
					|| address.isAnyLocalAddress() || address.isMulticastAddress());
		} catch (Exception e) {
			return false;
		}
	}
}
