package _0oo0oo;

import _000oooo0.Bytes;

import com.elviro.vpn.l2tp.ppp.option.Option;

/**
 * An IPCP address option (IP address, DNS servers).
 */
public class AddressOption extends Option {

	public AddressOption(byte type, byte[] address) {
		super(type, address);
	}

	/**
	 * @return the address as an int
	 */
	public int getAddress() {
		return Bytes.readInt(data, 0);
	}
}
