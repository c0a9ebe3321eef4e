/*
 * Models a CHAP message carried in a PPP frame, whose Data field is a one-byte value size, the
 * value bytes and a trailing name. Parsing splits the Data field into these three fields.
 * Serializing rebuilds that layout from value and name, then lets PppMessage.toBytes add the
 * header. The parsing constructor reaches parsePayload through the base constructor, which calls
 * it only when the declared length exceeds the 4-byte header. The sending path expects setValue
 * and setValueSize, and optionally setName, before toBytes.
 */
package _0o0o0o;

import _000oooo0.Bytes;

public class ChapPacket extends PppMessage {

    /** 包含一个1字节的无符号整数，用于标识 Challenge/Response 的大小。(16 - default) */
    public byte valueSize = (byte) 0x00;

    /** value 包含 Challenge/Response 的内容。 */
    public byte[] value;

    /** Identification of the Peer or Name of the system the challenge is sent from. */
    public String name;

    /** <strong>构造发挑战的包</strong> */
    public ChapPacket(byte code, byte identifier) {
        // The null payload leaves toBytes to build the Data field later; with no value set, only
        // the 4-byte header is written, as in the Success and Failure replies.
        super(code, identifier, (byte[]) null);
    }

    /** <strong>构造解析挑战的包</strong> */
    public ChapPacket(byte[] buf, int offset, int length) {
        super(buf, offset, length);
    }

    protected void parsePayload(byte[] buf, int offset, int length) {
        payload = Bytes.copy(buf, offset, length);
        valueSize = payload[0];
        value = com.elviro.common.ByteArrays.subArray(payload, 1, valueSize);
        // The name takes every byte after the value, decoded with the platform default charset;
        // e.g. Data length 20 with size 16 leaves a 3-byte name.
        name = new String(payload, 1 + valueSize, length - 1 - valueSize);

        if (log.isDebugEnabled()) {
            log.debug("Chap name:" + name);
        }
    }

    /** <strong>发送挑战</strong> */
    @Override
    public byte[] toBytes() {
        // Builds only once: after payload is set, later calls reuse it, so changing value or name
        // after the first toBytes changes nothing.
        if (null != value && null == payload) {
            // One size byte plus 16 value bytes; the value is always copied as exactly 16 bytes,
            // whatever valueSize holds.
            int length = 17;

            if (null != name) {
                length += name.getBytes().length;
            }

            payload = new byte[length];
            payload[0] = valueSize;
            System.arraycopy(value, 0, payload, 1, 16);

            if (null != name) {
                byte[] nameBytes = name.getBytes();

                System.arraycopy(nameBytes, 0, payload, 17, nameBytes.length);
            }

            // A non-zero length makes the base toBytes skip its own length computation; e.g. a
            // 2-byte name gives 19 + 4 = 23.
            this.length = (short) (length + 4);
        }

        return super.toBytes();
    }

    // // // // // // // // // // // // // // // // // // // // // // // // // // // //
    //
    // Accessors methods
    //
    // // // // // // // // // // // // // // // // // // // // // // // // // // // //

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public byte getValueSize() {
        return valueSize;
    }

    public void setValueSize(byte valueSize) {
        this.valueSize = valueSize;
    }
}
