package _000oooo0;

/**
 * Reads numbers out of byte arrays (big endian) and writes bytes as hex text.
 */
public class Bytes {

	public static byte[] copy(byte[] buf, int off, int len) {
		byte[] out = new byte[len];
		System.arraycopy(buf, off, out, 0, len);
		return out;
	}

	public static byte readByte(byte[] buf, int off) {
		return buf[off];
	}

	public static short readShort(byte[] buf, int off) {
		return (short) (((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff));
	}

	public static int readInt(byte[] buf, int off) {
		return ((readShort(buf, off) & 0xffff) << 16) | (readShort(buf, off + 2) & 0xffff);
	}

	public static long readLong(byte[] buf, int off) {
		return ((long) readInt(buf, off) << 32) | (readInt(buf, off + 4) & 0xffffffffL);
	}

	public static byte[] shortBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] intBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static String shortHex(short value) {
		return toHex(shortBytes(value), "");
	}

	public static String intHex(int value) {
		return toHex(intBytes(value), "");
	}

	public static String toHex(byte[] bytes) {
		return toHex(bytes, " ");
	}

	public static String toHex(byte[] bytes, String sep) {
		if (bytes == null) {
			return "";
		}
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			if (i > 0) {
				buf.append(sep);
			}
			buf.append(String.format("%02x", bytes[i] & 0xff));
		}
		return buf.toString();
	}
}
