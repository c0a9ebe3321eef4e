package _00o00;

import _00ooo.ProxyServer;

/**
 * The SSH proxy: relays the TCP connections to serverHost:serverPort.
 */
public class SshProxy extends ProxyServer {

	public SshProxy(String serviceName) {
		super(serviceName);
	}
}
