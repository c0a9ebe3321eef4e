package _000oo;

import _00ooo._0000_2;

/**
 * The FTP proxy: relays the TCP connections to serverHost:serverPort.
 */
public class o00o0_2 extends _0000_2 {

}
