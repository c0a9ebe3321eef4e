package _000oo;

import _00ooo._0000_2;

/**
 * The TCP forward (also SMTP, news and IRC) proxy: relays the TCP connections to serverHost:serverPort.
 */
public class _0o00_2 extends _0000_2 {

}
