package _000oo;

import _00ooo.ProxyServer;

/**
 * The TCP forward (also SMTP, news and IRC) proxy: relays the TCP connections to serverHost:serverPort.
 */
public class TcpForwardProxy extends ProxyServer {

}
