package _0o0o00o;

import com.elviro.vpn.common._000o_2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import _000oooo0.Bytes;

/**
 * Addresses of the local virtual subnet.
 */
public class SubnetAddresses {

	/**
	 * @param localIp
	 *            the local virtual address, which is never handed out
	 * @param fromIp
	 *            the search starts after this address
	 * @param max
	 *            the most addresses returned
	 * @return host addresses of the local subnet (setting
	 *         localVirtualNetmask) after fromIp, then from the start of the
	 *         subnet up to fromIp
	 */
	public static List<String> hostAddresses(String localIp, String fromIp, int max) throws Exception {
		int local = toInt(localIp);
		int mask = toInt(_000o_2.oOOO("localVirtualNetmask", "255.255.255.0"));
		int network = local & mask;
		int broadcast = network | ~mask;
		int from = toInt(fromIp);
		if ((from & mask) != network) {
			from = network;
		}
		List<String> ips = new ArrayList<String>();
		for (int ip = from + 1; ip != from && ips.size() < max; ip++) {
			if (ip == broadcast) {
				if (from == network) {
					break;
				}
				ip = network;
				continue;
			}
			if (ip != local) {
				ips.add(InetAddress.getByAddress(Bytes.intBytes(ip)).getHostAddress());
			}
		}
		return ips;
	}

	private static int toInt(String ip) throws Exception {
		return Bytes.readInt(InetAddress.getByName(ip).getAddress(), 0);
	}
}
