/*
 * Builds and inspects IPCP messages whose options are address options. The factory methods resolve
 * address strings to bytes and wrap them as option type 0x03, plus 0x81 and 0x83 for two DNS
 * servers, always with identifier 0. hasZeroAddress reports whether any of those addresses was
 * left as zero. Parsing and serializing are inherited from PppMessage.
 */
package _0o0o0o;

import _0oo0oo.AddressOption;

import com.elviro.vpn.l2tp.ppp.option.Option;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class IpcpPacket extends PppMessage {

	public IpcpPacket(byte[] buf, int offset, int length) {
		super(buf, offset, length);
	}

	public IpcpPacket(byte code, byte identifier, List<Option> options) {
		super(code, identifier, options);
	}

	@Override
	public byte[] toBytes() {
		return super.toBytes();
	}

	/**
	 * Requires a non-null options list, because the loop dereferences it directly.
	 */
	public boolean hasZeroAddress() {

		for (Option option : options) {
			// The cast assumes every option of these three types was parsed as an AddressOption.
			if (((option.getType() == 3 || option.getType() == (byte) 0X81 || option.getType() == (byte) 0X83) && ((AddressOption) option).getAddress() == 0)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 创建IPCP包.
	 * 
	 * @param code
	 *            ：消息码，如2表示IPCP-ConfigAck
	 * @param ip
	 *            ：IP地址
	 * @param primaryDns
	 *            ：首选DNS
	 * @param secondaryDns
	 *            ：次选DNS
	 */
	public static IpcpPacket create(byte code, String ip, String primaryDns, String secondaryDns) {
		// If any string cannot be resolved, the method logs the error and returns null, so callers
		// must check for null; a literal IP is parsed without a lookup.
		try {
			// 数据
			AddressOption ipOption = new AddressOption((byte) 0x03, InetAddress.getByName(ip).getAddress());
			AddressOption primaryDnsOption = new AddressOption((byte) 0x81, InetAddress.getByName(primaryDns).getAddress());
			AddressOption secondaryDnsOption = new AddressOption((byte) 0x83, InetAddress.getByName(secondaryDns).getAddress());

			List options = new ArrayList();
			options.add(ipOption);
			options.add(primaryDnsOption);
			options.add(secondaryDnsOption);

			return new IpcpPacket(code, (byte) 0x00, options);
		} catch (UnknownHostException ex) {
			log.error(ex, ex);
		}

		return null;
	}

	/** 当创建IPCP包时采用只分配IP的创建方法.<br> */
	public static IpcpPacket create(byte code, String ip) {
		// Same resolution and null return as above, but the result carries only the IP option.
		try {
			AddressOption ipOption = new AddressOption((byte) 0x03, InetAddress.getByName(ip).getAddress());
			List options = new ArrayList();
			options.add(ipOption);
			return new IpcpPacket(code, (byte) 0x00, options);
		} catch (UnknownHostException ex) {
			log.error(ex, ex);
		}
		return null;
	}

}
