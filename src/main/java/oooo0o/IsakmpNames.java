package oooo0o;

/**
 * Names of ISAKMP payload and exchange types.
 */
public class IsakmpNames {

	public static String payloadName(byte payloadType) {
		switch (payloadType) {
		case 0: return "NONE";
		case 1: return "SA";
		case 2: return "Proposal";
		case 3: return "Transform";
		case 4: return "KE";
		case 5: return "ID";
		case 8: return "Hash";
		case 10: return "Nonce";
		case 11: return "Notify";
		case 12: return "Delete";
		case 13: return "VendorID";
		case 20: return "NAT-D";
		case 21: return "NAT-OA";
		default: return "payload(" + (payloadType & 0xff) + ")";
		}
	}

	public static String exchangeName(byte exchangeType) {
		switch (exchangeType) {
		case 2: return "Main Mode";
		case 4: return "Aggressive Mode";
		case 5: return "Informational";
		case 32: return "Quick Mode";
		default: return "exchange(" + (exchangeType & 0xff) + ")";
		}
	}
}
