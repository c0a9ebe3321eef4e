/*
 * Wraps link control protocol messages; every constructor and toBytes pass straight to PppMessage,
 * so parsing and encoding follow its rules.
 */
package _0o0o0o;

import com.elviro.vpn.l2tp.ppp.option.Option;

import java.util.List;

public class LcpPacket extends PppMessage {

    public LcpPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    public LcpPacket(byte code, byte identifier, List<Option> options) {
        super(code, identifier, options);
    }

    public LcpPacket(byte code, byte identifier, byte[] data) {
        super(code, identifier, data);
    }

    @Override
    public byte[] toBytes() {
        return super.toBytes();
    }

}
