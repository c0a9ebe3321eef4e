package _0oo0oo;

import _000oooo0.Bytes;

import com.elviro.vpn.l2tp.ppp.option.Option;

/**
 * An LCP option holding a protocol, such as the PAP authentication protocol.
 */
public class ProtocolOption extends Option {

	public ProtocolOption(byte type, short protocol) {
		super(type, Bytes.shortBytes(protocol));
	}
}
