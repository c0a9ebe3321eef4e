package com.elviro.vpn.common.type;

import com.elviro.vpn.common._000o_2;

import java.net.InetAddress;

/**
 * This peer of the VPN: its role, its virtual address and its external
 * address.
 */
public class PeerInfo {
	private static PeerInfo localInfo = new PeerInfo();

	private boolean client = true;
	private InetAddress externalAddress = null;

	public static PeerInfo getLocalInfo() {
		return localInfo;
	}

	/**
	 * @return true until the core marks this peer a server
	 */
	public boolean isClient() {
		return client;
	}

	public void setClient(boolean client) {
		this.client = client;
	}

	/**
	 * @return the local virtual address
	 */
	public String getVirtualAddress() {
		return _000o_2.oOOO("localVirtualAddress", "0.0.0.0");
	}

	/**
	 * @return the external address of this peer, null when unknown
	 */
	public InetAddress getExternalAddress() {
		return externalAddress;
	}

	public void setExternalAddress(InetAddress externalAddress) {
		this.externalAddress = externalAddress;
	}
}
