package _000oo;

import _0000.LogFactory;

import _00ooo.ProxyServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * The transparent UDP proxy: relays the datagrams on listenPort to serverHost:serverPort, each client
 * through a socket of its own (released after a minute without answers), and the answers back to the client.
 */
public class TransparentUdpProxy extends ProxyServer {
	private static Logger LOG = LogFactory.getLogger(TransparentUdpProxy.class);

	private DatagramSocket socket = null;

	/** a client's socket to the server is released after this long without an answer */
	private static final int IDLE_TIMEOUT = 60000;

	/** client address -> its socket to the server */
	private Hashtable<SocketAddress, DatagramSocket> upstreams = new Hashtable<SocketAddress, DatagramSocket>();

	public void start() throws IOException {
		socket = new DatagramSocket(listenAddress());
		running = true;
		new Thread(this, serviceName).start();
		LOG.info(getName() + " listens on UDP " + socket.getLocalSocketAddress());
	}

	public void stop() {
		running = false;
		if (socket != null) {
			socket.close();
		}
		synchronized (upstreams) { // the answer threads take their sockets out as they end
			for (DatagramSocket upstream : upstreams.values()) {
				upstream.close();
			}
		}
	}

	public void run() {
		InetSocketAddress server = new InetSocketAddress(getParameter("serverHost", "127.0.0.1"),
				Integer.parseInt(getParameter("serverPort", "0")));
		byte[] buf = new byte[65536];
		while (running) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				DatagramSocket upstream = upstream(packet.getSocketAddress());
				upstream.send(new DatagramPacket(packet.getData(), packet.getOffset(), packet.getLength(), server));
			} catch (IOException ex) {
				if (running) {
					LOG.error(ex, ex);
				}
			}
		}
	}

	/**
	 * @return the client's socket to the server, whose answers go back to the client
	 */
	private synchronized DatagramSocket upstream(final SocketAddress client) throws IOException {
		DatagramSocket upstream = upstreams.get(client);
		if (upstream != null) {
			return upstream;
		}
		final DatagramSocket created = new DatagramSocket();
		created.setSoTimeout(IDLE_TIMEOUT);
		upstreams.put(client, created);
		new Thread(serviceName + " answers") {
			public void run() {
				byte[] buf = new byte[65536];
				while (running) {
					try {
						DatagramPacket answer = new DatagramPacket(buf, buf.length);
						created.receive(answer);
						socket.send(new DatagramPacket(answer.getData(), answer.getOffset(), answer.getLength(), client));
					} catch (IOException ex) {
						break;
					}
				}
				upstreams.remove(client, created);
				created.close();
			}
		}.start();
		return created;
	}
}
