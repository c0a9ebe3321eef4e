package _0oo0oo;

import com.elviro.vpn.l2tp.ppp.option.Option;

/**
 * An LCP option holding a protocol and its algorithm, such as CHAP with MD5.
 */
public class AlgorithmOption extends Option {

	public AlgorithmOption(byte type) {
		super(type);
	}

	public void setProtocol(byte[] protocol, byte[] algorithm) {
		data = com.elviro.common.ByteArrays.concat(protocol, algorithm);
	}
}
