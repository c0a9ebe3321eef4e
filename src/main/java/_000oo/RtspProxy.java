package _000oo;

import _00ooo.ProxyServer;

/**
 * The RTSP proxy: relays the TCP connections to serverHost:serverPort.
 */
public class RtspProxy extends ProxyServer {

}
