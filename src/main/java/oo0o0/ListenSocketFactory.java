package oo0o0;

import _0oo0o00.KcpDatagramSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;

import org.apache.log4j.Logger;

/**
 * Opens the sockets of the VPN transports, wrapped in an EncryptedSocket.
 */
public class ListenSocketFactory {
	private static Logger LOG = _0000.LogFactory.getLogger(ListenSocketFactory.class);

	public static final int TYPE_UDP = 0;
	public static final int TYPE_TCP = 1;
	public static final int TYPE_RUDP = 2;
	public static final int TYPE_L2TP = 10;
	public static final int ENCRYPTION_TLS = 100;

	/**
	 * @param port
	 *            the port to listen on, 0 for a client socket
	 * @param type
	 *            0 - udp, 1 - tcp, 2 - rudp, 10 - l2tp
	 * @param encryption
	 *            0 - none, 1 - xor, 4 - aes, 100 - SSL/TLS (tcp)
	 * @throws java.net.BindException
	 *             when the port is busy
	 */
	public static ListenSocket open(int port, int type, int encryption, boolean compress) throws Exception {
		ListenSocket raw = null;
		if (type == TYPE_UDP || type == TYPE_L2TP) {
			raw = new UdpSocket(port);
		} else if (type == TYPE_RUDP) {
			raw = port == 0 ? new KcpDatagramSocket() : new KcpDatagramSocket(port);
		} else if (type == TYPE_TCP) {
			raw = new TcpSocket(port, encryption == ENCRYPTION_TLS);
		} else {
			throw new IllegalArgumentException("Unknown socket type:" + type);
		}
		try {
			return new EncryptedSocket(raw, compress, encryption == ENCRYPTION_TLS ? 0 : encryption);
		} catch (Exception e) {
			raw.close();
			throw e;
		}
	}

	/**
	 * A ListenSocket over a DatagramSocket
	 */
	static class UdpSocket implements ListenSocket {
		private DatagramSocket socket = null;

		UdpSocket(int port) throws IOException {
			socket = new DatagramSocket(port);
		}

		public void send(DatagramPacket packet) throws IOException {
			socket.send(packet);
		}

		public void receive(DatagramPacket packet) throws IOException {
			socket.receive(packet);
		}

		public void close() {
			socket.close();
		}

		public boolean isClosed() {
			return socket.isClosed();
		}

		public int getLocalPort() {
			return socket.getLocalPort();
		}

		public void connect(InetAddress address, int port) throws IOException {
			socket.connect(address, port);
		}

		public String toString() {
			return "udp/" + getLocalPort();
		}
	}

	/**
	 * Datagrams over TCP connections, each framed by its 2 byte length. A
	 * listening socket accepts connections; send connects to a new address.
	 */
	static class TcpSocket implements ListenSocket {
		private ServerSocket server = null;
		private boolean ssl = false;
		private volatile boolean closed = false;
		private Map<SocketAddress, Socket> connections = new ConcurrentHashMap<SocketAddress, Socket>();
		private BlockingQueue<DatagramPacket> received = new LinkedBlockingQueue<DatagramPacket>(2048);

		TcpSocket(int port, boolean ssl) throws IOException {
			this.ssl = ssl;
			if (port > 0) {
				server = ssl ? SSLServerSocketFactory.getDefault().createServerSocket(port) : new ServerSocket(port);
				startThread("tcp-accept-" + port, () -> {
					while (!closed) {
						try {
							addConnection(server.accept());
						} catch (IOException e) {
							if (!closed) {
								LOG.error(e, e);
							}
						}
					}
				});
			}
		}

		private static void startThread(String name, Runnable task) {
			Thread thread = new Thread(task, name);
			thread.setDaemon(true);
			thread.start();
		}

		private Socket addConnection(final Socket socket) {
			final SocketAddress remote = socket.getRemoteSocketAddress();
			connections.put(remote, socket);
			startThread("tcp-read-" + remote, () -> {
				try {
					DataInputStream in = new DataInputStream(socket.getInputStream());
					while (!closed) {
						byte[] data = new byte[in.readUnsignedShort()];
						in.readFully(data);
						if (!received.offer(new DatagramPacket(data, data.length, remote))) {
							LOG.warn("Receive queue full, datagram from " + remote + " dropped");
						}
					}
				} catch (IOException e) {
					LOG.debug("Connection ended: " + remote);
				}
				connections.remove(remote, socket);
				try {
					socket.close();
				} catch (IOException e) {
					LOG.debug(e, e);
				}
			});
			return socket;
		}

		public void send(DatagramPacket packet) throws IOException {
			if (closed) {
				throw new IOException("The socket is closed");
			}
			Socket socket = connections.get(packet.getSocketAddress());
			if (socket == null) {
				InetSocketAddress remote = (InetSocketAddress) packet.getSocketAddress();
				socket = addConnection(ssl ? SSLSocketFactory.getDefault().createSocket(remote.getAddress(), remote.getPort())
						: new Socket(remote.getAddress(), remote.getPort()));
			}
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			synchronized (socket) {
				out.writeShort(packet.getLength());
				out.write(packet.getData(), packet.getOffset(), packet.getLength());
				out.flush();
			}
		}

		public void receive(DatagramPacket packet) throws IOException {
			try {
				DatagramPacket next = null;
				while (next == null) {
					if (closed) {
						throw new IOException("The socket is closed");
					}
					next = received.poll(1, TimeUnit.SECONDS);
				}
				packet.setData(next.getData(), 0, next.getLength());
				packet.setSocketAddress(next.getSocketAddress());
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}

		public void close() {
			closed = true;
			try {
				if (server != null) {
					server.close();
				}
				for (Socket socket : connections.values()) {
					socket.close();
				}
			} catch (IOException e) {
				LOG.debug(e, e);
			}
		}

		public boolean isClosed() {
			return closed;
		}

		public int getLocalPort() {
			if (server != null) {
				return server.getLocalPort();
			}
			for (Socket socket : connections.values()) {
				return socket.getLocalPort();
			}
			return 0;
		}

		public void connect(InetAddress address, int port) throws IOException {
			send(new DatagramPacket(new byte[0], 0, address, port));
		}

		public String toString() {
			return "tcp/" + getLocalPort();
		}
	}
}
