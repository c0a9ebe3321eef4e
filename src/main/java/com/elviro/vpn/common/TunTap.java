package com.elviro.vpn.common;

import _00oo0000o.RouteManager;

/**
 * The virtual network device of this peer.
 */
public class TunTap {
	private static TunTap instance = null;

	/** the default gateway of the system before the VPN changed routes */
	public String defaultGateway = null;

	public static synchronized TunTap getInstance() {
		if (instance == null) {
			instance = new TunTap();
			instance.defaultGateway = RouteManager.getDefaultGateway();
		}
		return instance;
	}
}
