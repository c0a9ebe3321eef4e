/*
 * Base class for the Code/Identifier/Length messages in a PPP frame's Data field. The parsing
 * constructor reads the 4-byte header and, when the length exceeds 4, calls parsePayload, which
 * subclasses may override. The default stores raw bytes for a few codes and parses options for the
 * rest. The building constructors take either options or a raw payload; when length is 0, toBytes
 * derives it from them, writing options in preference to payload. Setting options or payload
 * resets length to 0, so the next toBytes recomputes it.
 */
package _0o0o0o;

import _0000.LogFactory;

import _000oooo0.Bytes;


import com.elviro.vpn.l2tp.ppp.option.Option;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * <pre>
 * PPP message.<br>
 * All LCP,Auth,IPCP,PAP and CHAP packets are PPP messages.<br>
 * PPP message format:
 *                   1                   2
 *   0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9 0 1 2 3 4 5 6 7 8 9
 *   +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *   |     Code      |  Identifier   |            Length             |
 *   +-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+-+
 *   |    Data ...
 *   +-+-+-+-+
 * </pre>
 * <strong>Note:</strong> PPP message is the payload of PPP Frame
 * 
 * @see LcpPacket
 * @see IpcpPacket
 * @see PapPacket
 * @see ChapPacket
 */
public abstract class PppMessage {
	protected static Logger log = LogFactory.getLogger(PppMessage.class);

	/**
	 * <strong>Packet Type</strong>.
	 * <p>
	 * 此消息的类型由该域标识。一些常用包类型包括如下：
	 * <li>Configure-Request
	 * <li>Configure-Ack
	 * <li>EchoRequest
	 * </ul>
	 */
	protected byte code;

	/**
	 * .
	 * <p>
	 * 对一个 Request 或者 Reply 包的追踪字段。
	 * </p>
	 */
	protected byte identifier;

	/**
	 * <strong>Length</strong>.
	 * <p>
	 * 该字段标识了整个PPP消息包的长度限制。（包括Code，Identifier，Length 和 Data）.
	 */
	protected short length;

	/**
	 * PPP消息中的Data字段的数据。
	 * <li>当Data字段的内容为空时，payload为<strong>null</strong>
	 */
	protected byte[] payload = null;

	/**
	 * PPP消息中解析后的Data字段的数据
	 */
	protected List<Option> options;

	public PppMessage() {

	}

	public PppMessage(byte[] buf, int offset, int length) {
		code = Bytes.readByte(buf, offset);
		identifier = Bytes.readByte(buf, offset + 1);
		this.length = Bytes.readShort(buf, offset + 2);

		// A header-only message stops here with payload and options null; so does a declared
		// length above 32767, which reads negative.
		if (this.length <= 4) {
			return;
		}

		// Uses the declared length, so buffer bytes past it are ignored. Since this runs inside
		// the constructor, a subclass override executes before that subclass's own field
		// initializers.
		parsePayload(buf, offset + 4, this.length - 4);
	}

	public PppMessage(byte code, byte identifier, List<Option> options) {
		this.code = code;
		this.identifier = identifier;
		this.options = options;
	}

	public PppMessage(byte code, byte identifier, byte[] payload) {
		this.code = code;
		this.identifier = identifier;
		this.payload = payload;
	}

	public byte[] toBytes() {
		// A length of 0 means "compute". Parsed messages keep the length they read. Example:
		// header 4 + payload 3 + one 6-byte option = 13; both are counted even though only the
		// options are written.
		if (0 == length) {
			length = 4;
			if (null != payload) {
				length += payload.length;
			}
			if (null != options) {
				for (Option option : options) {
					length += option.getLength();
				}
			}
		}

		// Code and identifier followed by the 2-byte length form the 4-byte header.
		byte[] result = com.elviro.common.ByteArrays.append(new byte[] { code, identifier }, (short) length);
		byte[] isoData = new byte[length];
		System.arraycopy(result, 0, isoData, 0, 4);

		int from = 4;
		if (4 != length && (null != options || null != payload)) {
			// When both are set, options are written and payload is not.
			if (null != options) {
				for (Option option : options) {
					System.arraycopy(option.toBytes(), 0, isoData, from, option.getLength());
					from += option.getLength();
				}
			} else {
				System.arraycopy(payload, 0, isoData, from, payload.length);
			}
		}

		return isoData;
	}

	protected void parsePayload(byte[] buf, int offset, int length) {
		// Messages with these codes keep their Data as raw bytes; every other code is decoded as a
		// list of options.
		if (codeChecker(code)) {
			payload = Bytes.copy(buf, offset, length);
		} else {
			options = Option.parse(buf, offset, length);
		}
	}

	/**
	 * Code要识别的包：
	 * <li>EchoRequest
	 * <li>EchoReply
	 * <li>TerminateRequest
	 * <li>DiscardRequest
	 * </ul>
	 */
	private boolean codeChecker(byte code) {
		// Codes 5, 9, 10, 11 and 12 keep raw Data.
		if (code == 9 || code == 10 || code == 5 || code == 11 || code == 12) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("code:" + _0oo0oo.PppNames.codeName(code));
		result.append("    ");
		result.append("identifier:" + identifier);
		result.append("    ");
		result.append("length:" + length);
		result.append("\n");

		if (null != payload) {
			result.append("payloadData:" + Bytes.toHex(payload));
		}
		if (null != options) {
			for (Option option : options) {
				result.append(option);
				result.append("\n");
			}
		}

		return result.toString();
	}

	// // // // // // // // // // // // // // // // // // // // // // // // // // // //
	//
	// Accessors methods
	//
	// // // // // // // // // // // // // // // // // // // // // // // // // // // //

	public byte getCode() {
		return code;
	}

	public void setCode(byte code) {
		this.code = code;
	}

	public byte getIdentifier() {
		return identifier;
	}

	public void setIdentifier(byte identifier) {
		this.identifier = identifier;
	}

	public short getLength() {
		return length;
	}

	public void setLength(short length) {
		this.length = length;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
		// Resetting length makes the next toBytes recompute it from the new options.
		this.length = 0;
	}

	public byte[] getPayload() {
		return payload;
	}

	public void setPayload(byte[] payload) {
		this.payload = payload;
		// Resetting length makes the next toBytes recompute it from the new payload.
		this.length = 0;
	}
}
