/*
 * Wraps PPP messages for IPv6 control, either parsed from a byte range of a buffer or built from a
 * code, identifier and option list or raw data; the PppMessage superclass does this work.
 */
package _0o0o0o;

import com.elviro.vpn.l2tp.ppp.option.Option;

import java.util.List;

public class Ipv6cpPacket extends PppMessage {
    public Ipv6cpPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public Ipv6cpPacket(byte code, byte identifier, List<Option> options) {
        super(code, identifier, options);
    }

    public Ipv6cpPacket(byte code, byte identifier, byte[] data) {
        super(code, identifier, data);
    }

    /**
     * TODO 未完成IPv6信息解析：
     */
    protected void parsePayload(byte[] buf, int offset, int length) {

    }

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }
}
