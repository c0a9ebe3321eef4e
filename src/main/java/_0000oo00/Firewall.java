package _0000oo00;

import _0o0ooo.Shell;

import com.elviro.common.OsUtils;
import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.type.PeerInfo;

/**
 * The firewall of the VPN subnet: on Linux the enableNAT setting masquerades
 * the local virtual subnet.
 */
public class Firewall {

	/**
	 * Applies the NAT setting to the firewall
	 */
	public static void applyNat() {
		if (!OsUtils.isLinux()) {
			return;
		}
		String subnet = PeerInfo.getLocalInfo().getVirtualAddress() + "/"
				+ _000o_2.oOOO("localVirtualNetmask", "255.255.255.0");
		String rule = " POSTROUTING -s " + subnet + " -j MASQUERADE";
		Shell.run("iptables -t nat -D" + rule, true, true);
		if (_000o_2.oOOO("enableNAT", false)) {
			Shell.run("iptables -t nat -A" + rule, true);
		}
	}
}
