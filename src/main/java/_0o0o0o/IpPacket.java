/*
 * Wraps an IPv4 datagram carried by PPP and re-emits it as an Ethernet frame. Unlike its sibling
 * messages it has no Code/Identifier/Length header. The constructor copies the raw datagram into
 * payload, and toBytes returns that array unchanged, so a PppFrame round trip reproduces the input
 * bytes. buildFrame prefixes two MAC addresses and the IPv4 EtherType, and toPacket hands that
 * frame to pcap4j.
 */
package _0o0o0o;

import _000oooo0.Bytes;

import com.elviro.vpn.l2tp.ppp.option.Option;

import org.pcap4j.packet.EthernetPacket;
import org.pcap4j.packet.IllegalRawDataException;
import org.pcap4j.packet.Packet;

public class IpPacket extends PppMessage {
    public static byte[] ETHER_TYPE = new byte[]{0x08, 0x00};

    /** this method must be invoked only when protocol = 0x0021 */
    public IpPacket(byte[] buf, int offset, int length) {
        // The base no-arg constructor runs implicitly, so code, identifier and length stay zero.
        parsePayload(buf, offset, length);
    }

    protected void parsePayload(byte[] buf, int offset, int length) {
        int start = offset;
        // Reads the IPv4 total-length field at bytes 2–3 so that padding after the datagram is
        // dropped.
        short len = Bytes.readShort(buf, start + 2);

        // Falls back to the whole buffer when the header length exceeds the data or is
        // non-positive, as a value above 32767 reads negative in a short.
        if (len > length || len <= 0) {
            len = (short) length;
        }

        payload = Bytes.copy(buf, start, len);
    }

    /** 转换成IP Packet */
    public Packet toPacket(byte[] destMac, byte[] srcMac) {
        try {
            byte[] data = buildFrame(destMac, srcMac);

            return EthernetPacket.newPacket(data, 0, data.length);
        } catch (IllegalRawDataException ex) {
            log.warn(ex, ex);
        }

        // Reached only when pcap4j rejects the frame; the exception is just logged.
        return null;
    }

    public byte[] buildFrame(byte[] destMac, byte[] srcMac) {
        // 查询以以太网形式输出
        byte[] frameData = new byte[payload.length + 14];
        System.arraycopy(destMac, 0, frameData, 0, 6);// 目标MAC地址：6字节
        System.arraycopy(srcMac, 0, frameData, 6, 6);// 源MAC地址：6字节
        System.arraycopy(ETHER_TYPE, 0, frameData, 12, 2);// 协议类型：2字节
        System.arraycopy(payload, 0, frameData, 14, payload.length);

        return frameData;
    }

    @Override
    public byte[] toBytes() {
        return payload;
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();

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

}
