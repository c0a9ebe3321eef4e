package o0o0o;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses and inflates the data of datagrams (zlib).
 */
public class Compressor {
	/**
	 * Room kept before the compressed data for the control flag byte
	 */
	private static final int HEAD_ROOM = 1;

	/**
	 * Compresses the packet's data in place
	 */
	public void compress(DatagramPacket packet) {
		Deflater deflater = new Deflater();
		deflater.setInput(packet.getData(), packet.getOffset(), packet.getLength());
		deflater.finish();
		byte[] out = new byte[HEAD_ROOM + packet.getLength() + 64];
		int len = deflater.deflate(out, HEAD_ROOM, out.length - HEAD_ROOM);
		deflater.end();
		packet.setData(out, HEAD_ROOM, len);
	}

	/**
	 * Inflates the packet's data in place
	 */
	public void decompress(DatagramPacket packet) throws java.io.IOException {
		Inflater inflater = new Inflater();
		inflater.setInput(packet.getData(), packet.getOffset(), packet.getLength());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(buf);
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new java.io.IOException("Truncated compressed data");
				}
				out.write(buf, 0, n);
			}
		} catch (DataFormatException e) {
			throw new java.io.IOException(e);
		} finally {
			inflater.end();
		}
		byte[] data = out.toByteArray();
		packet.setData(data, 0, data.length);
	}
}
