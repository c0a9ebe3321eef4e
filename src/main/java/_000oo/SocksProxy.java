package _000oo;

import _00ooo.ProxyServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The SOCKS proxy: speaks SOCKS5 without authentication and relays a CONNECT to its target.
 */
public class SocksProxy extends ProxyServer {

	protected void serve(Socket client) throws IOException {
		DataInputStream in = new DataInputStream(client.getInputStream());
		OutputStream out = client.getOutputStream();
		if (in.readUnsignedByte() != 5) {
			throw new IOException("Not a SOCKS5 client");
		}
		in.skipBytes(in.readUnsignedByte());
		out.write(new byte[] { 5, 0 });
		in.readUnsignedByte();
		int command = in.readUnsignedByte();
		in.readUnsignedByte();
		String host;
		int type = in.readUnsignedByte();
		if (type == 3) {
			byte[] name = new byte[in.readUnsignedByte()];
			in.readFully(name);
			host = new String(name, "US-ASCII");
		} else {
			byte[] addr = new byte[type == 4 ? 16 : 4];
			in.readFully(addr);
			host = InetAddress.getByAddress(addr).getHostAddress();
		}
		int port = in.readUnsignedShort();
		if (command != 1) {
			reply(out, 7);
			close(client);
			return;
		}
		Socket server;
		try {
			server = new Socket(host, port);
		} catch (IOException ex) {
			reply(out, 5);
			close(client);
			return;
		}
		reply(out, 0);
		relay(client, server);
	}

	/**
	 * Answers the request with that reply code and a zero bound address
	 */
	private static void reply(OutputStream out, int code) throws IOException {
		out.write(new byte[] { 5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0 });
		out.flush();
	}
}
