package _000oo;

/**
 * The DNS proxy: relays the DNS datagrams to the name server at serverHost:serverPort.
 */
public class _0oo0_2 extends _0ooo_2 {

}
