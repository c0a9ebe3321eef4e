/*
 * Represents one PPP frame as a 2-byte flag word, a 2-byte protocol and a Data field. The
 * byte-array constructor dispatches on the protocol to the matching PppMessage subclass, keeping
 * the raw Data bytes when no subclass handles it. toBytes writes the two header shorts and then
 * either the message's bytes or those raw bytes. copy serializes and parses again, so the copy
 * gets its own message object. The CRC in the diagram is neither read nor written.
 */
package _0o0o0o;

import _0000.LogFactory;

import _000oooo0.Bytes;

import org.apache.log4j.Logger;

/**
 * <pre>
 * PPP frame.
 * PPP frame format:
 * 
 * +---------+-----------+----------+-------------+----------+-------------+
 * |  Flag   |  Address  | Control  |  Protocol   |   Data   |   C R C     |
 * |-------  |---------- |--------- |------------ |--------- |------------ |
 * |01111110 | 11111111  | 00000011 |   2 bytes   | variable | 2/4 bytes   |
 * +---------+-----------+----------+-------------+----------+-------------+
 * 
 * </pre>
 */
public class PppFrame {
    private static Logger log = LogFactory.getLogger(PppFrame.class);

    /** PPP frame id */
    private short id = 0;

    /** PPP frame flag. defaults to 0xFF03 */
    private short flag = (short) 0xFF03;

    /** PPP protocol */
    private short protocol;

    /** PPP Frame中Data字段所被解析出来的消息. */
    private PppMessage message;

    /** the Data field of a frame whose message is not parsed */
    private byte[] data;

    /** <strong>构造PPP帧</strong> */
    public PppFrame(byte[] buf, int offset, int length) {
        // The Data field starts at offset + 4, so length - 4 is its size.
        flag = Bytes.readShort(buf, offset);// Flag 2位
        protocol = Bytes.readShort(buf, offset + 2);// Protocol 2位
        // + Address Control 2位

        // 对数据字段进行解析，把数据字段Data中的各项数据解析出来。
        if (protocol == 0x0021) {
            message = new IpPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0xC021) {
            message = new LcpPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0xC023) {
            message = new PapPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0xC223) {
            message = new ChapPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0x8021) {
            message = new IpcpPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0x8057) {
            message = new Ipv6cpPacket(buf, offset + 4, length - 4);
        } else if (protocol == (short) 0x80FD) {
            // known protocol, not parsed
        } else if (protocol == (short) 0x8235) {
            // known protocol, not parsed
        } else {
            log.warn("Can't support PPP message type: " + Bytes.toHex(Bytes.shortBytes(protocol), ""));
        }
        // Raw Data is kept only when no message was created, so toBytes has bytes to write for
        // every frame parsed from a buffer.
        if (message == null) {
            data = Bytes.copy(buf, offset + 4, length - 4);
        }
    }

    /** <strong>构造PPP帧</strong> */
    public PppFrame(short protocol, PppMessage message) {
        this.protocol = protocol;
        this.message = message;
    }

    public byte[] toBytes() {
        // A frame built with a null message has no data either, so this yields null and the next
        // line throws.
        byte[] messageBytes = message != null ? message.toBytes() : data;

        // Four header bytes plus the message; e.g. a 10-byte message gives a 14-byte frame.
        byte[] pppBytes = new byte[messageBytes.length + 4];
        System.arraycopy(Bytes.shortBytes(flag), 0, pppBytes, 0, 2);// Flag
        System.arraycopy(Bytes.shortBytes(protocol), 0, pppBytes, 2, 2);// Protocol
        // + Address Control
        System.arraycopy(messageBytes, 0, pppBytes, 4, messageBytes.length);// Data

        return pppBytes;
    }

    public PppFrame copy() {
        // Serializing and then parsing again gives the copy a freshly parsed message, independent
        // of this one.
        byte[] data = toBytes();

        return new PppFrame(data, 0, data.length);
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("\n");
        result.append("flag:" + Bytes.shortHex(flag));
        result.append("    ");
        result.append("protocol:" + _0oo0oo.PppNames.protocolName(protocol));
        result.append("\n");
        result.append("Message:\n" + message);
        result.append("\n");

        return result.toString();
    }

    // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    //
    // Accessors methods
    //
    // // // // // // // // // // // // // // // // // // // // // // // // // // // //

    public short getId() {
        return id;
    }

    public void setId(short id) {
        this.id = id;
    }

    public short getFlag() {
        return flag;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public short getProtocol() {
        return protocol;
    }

    public void setProtocol(short protocol) {
        this.protocol = protocol;
    }

    public PppMessage getMessage() {
        return message;
    }

    public void setMessage(PppMessage message) {
        this.message = message;
    }
}
