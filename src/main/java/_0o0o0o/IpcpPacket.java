package _0o0o0o;

import _0oo0oo._00o0_2;
import _0oo0oo.o0o0o_2;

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

	public boolean hasZeroAddress() {

		for (o0o0o_2 option : (List<o0o0o_2>) (List) options) {
			if (((option._0000_5() == 3 || option._0000_5() == (byte) 0X81 || option._0000_5() == (byte) 0X83) && ((_00o0_2) option).oO0o() == 0)) {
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
		try {
			// 数据
			_00o0_2 ipOption = new _00o0_2((byte) 0x03, InetAddress.getByName(ip).getAddress());
			_00o0_2 primaryDnsOption = new _00o0_2((byte) 0x81, InetAddress.getByName(primaryDns).getAddress());
			_00o0_2 secondaryDnsOption = new _00o0_2((byte) 0x83, InetAddress.getByName(secondaryDns).getAddress());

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
		try {
			_00o0_2 ipOption = new _00o0_2((byte) 0x03, InetAddress.getByName(ip).getAddress());
			List options = new ArrayList();
			options.add(ipOption);
			return new IpcpPacket(code, (byte) 0x00, options);
		} catch (UnknownHostException ex) {
			log.error(ex, ex);
		}
		return null;
	}

}
