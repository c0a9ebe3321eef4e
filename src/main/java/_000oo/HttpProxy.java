package _000oo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

/**
 * The HTTP proxy: tunnels a CONNECT to its host:port and passes a request for an absolute URL on to
 * its host.
 */
public class HttpProxy extends _00ooo.ProxyServer {

	protected void serve(Socket client) throws IOException {
		String head = readHead(client.getInputStream());
		String[] request = head.substring(0, head.indexOf("\r\n")).split(" ");
		OutputStream out = client.getOutputStream();
		Socket server;
		String forward = null;
		try {
			if (request[0].equalsIgnoreCase("CONNECT")) {
				int colon = request[1].lastIndexOf(':');
				server = new Socket(request[1].substring(0, colon), Integer.parseInt(request[1].substring(colon + 1)));
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			} else {
				URI uri = new URI(request[1]);
				if (uri.getHost() == null) {
					throw new IOException("No host in " + request[1]);
				}
				server = new Socket(uri.getHost(), uri.getPort() < 0 ? 80 : uri.getPort());
				String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
				if (uri.getRawQuery() != null) {
					path += "?" + uri.getRawQuery();
				}
				forward = request[0] + " " + path + " " + request[2] + head.substring(head.indexOf("\r\n"));
			}
		} catch (Exception ex) {
			out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes("US-ASCII"));
			close(client);
			return;
		}
		if (forward != null) {
			server.getOutputStream().write(forward.getBytes("ISO-8859-1"));
		}
		relay(client, server);
	}

	/**
	 * @return the request line and headers, up to and with the empty line
	 */
	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0) {
			head.write(b);
			if (b == '\n' && head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
				break;
			}
		}
		return head.toString("ISO-8859-1");
	}
}
