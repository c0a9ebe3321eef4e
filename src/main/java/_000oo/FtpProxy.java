package _000oo;

import _00ooo.ProxyServer;

/**
 * The FTP proxy: relays the TCP connections to serverHost:serverPort.
 */
public class FtpProxy extends ProxyServer {

}
