package _000oo;

import _00ooo.ProxyServer;

/**
 * The POP3 proxy: relays the TCP connections to serverHost:serverPort.
 */
public class Pop3Proxy extends ProxyServer {

}
