package _000oo;

import _00ooo._0000_2;

/**
 * The RTSP proxy: relays the TCP connections to serverHost:serverPort.
 */
public class oooo_2 extends _0000_2 {

}
