package _000oo;

/**
 * The DNS proxy: relays the DNS datagrams to the name server at serverHost:serverPort.
 */
public class DnsProxy extends TransparentUdpProxy {

}
