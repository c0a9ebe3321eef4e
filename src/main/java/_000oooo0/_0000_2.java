package _000oooo0;

/**
 * Reads numbers out of byte arrays (big endian) and writes bytes as hex text.
 */
public class _0000_2 {

	public static byte[] O000(byte[] buf, int off, int len) {
		byte[] out = new byte[len];
		System.arraycopy(buf, off, out, 0, len);
		return out;
	}

	public static byte _0ooO(byte[] buf, int off) {
		return buf[off];
	}

	public static short oooo(byte[] buf, int off) {
		return (short) (((buf[off] & 0xff) << 8) | (buf[off + 1] & 0xff));
	}

	public static int o0Oo(byte[] buf, int off) {
		return ((oooo(buf, off) & 0xffff) << 16) | (oooo(buf, off + 2) & 0xffff);
	}

	public static long OooO(byte[] buf, int off) {
		return ((long) o0Oo(buf, off) << 32) | (o0Oo(buf, off + 4) & 0xffffffffL);
	}

	public static byte[] _0O0o_4(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] O000(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value };
	}

	public static String O000(short value) {
		return _0O0o_22(_0O0o_4(value), "");
	}

	public static String _0O0o_21(int value) {
		return _0O0o_22(O000(value), "");
	}

	public static String _0ooO_3(byte[] bytes) {
		return _0O0o_22(bytes, " ");
	}

	public static String _0O0o_22(byte[] bytes, String sep) {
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
