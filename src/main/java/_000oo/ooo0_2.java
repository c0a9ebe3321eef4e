package _000oo;

import _00ooo._0000_2;

/**
 * The POP3 proxy: relays the TCP connections to serverHost:serverPort.
 */
public class ooo0_2 extends _0000_2 {

}
