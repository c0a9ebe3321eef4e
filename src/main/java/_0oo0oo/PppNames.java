package _0oo0oo;

/**
 * Names of PPP message codes and protocols.
 */
public class PppNames {
	private static final String[] CODES = { "", "Configure-Request", "Configure-Ack", "Configure-Nak",
			"Configure-Reject", "Terminate-Request", "Terminate-Ack", "Code-Reject", "Protocol-Reject", "Echo-Request",
			"Echo-Reply", "Discard-Request", "Identification" };

	public static String codeName(byte code) {
		return code > 0 && code < CODES.length ? CODES[code] + "(" + code + ")" : String.valueOf(code);
	}

	public static String protocolName(short protocol) {
		switch (protocol & 0xffff) {
		case 0x0021:
			return "IP";
		case 0xC021:
			return "LCP";
		case 0xC023:
			return "PAP";
		case 0xC223:
			return "CHAP";
		case 0x8021:
			return "IPCP";
		case 0x8057:
			return "IPV6CP";
		case 0x80FD:
			return "CCP";
		case 0x8235:
			return "SDCP";
		default:
			return String.format("0x%04X", protocol & 0xffff);
		}
	}
}
