package _000oo;

import _00ooo.ProxyServer;

/**
 * The Telnet proxy: relays the TCP connections to serverHost:serverPort.
 */
public class TelnetProxy extends ProxyServer {

}
