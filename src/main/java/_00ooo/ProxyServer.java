package _00ooo;

import _0000.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The base of the proxy servers: relays each TCP connection on listenPort (and listenAddr, all
 * addresses by default) to serverHost:serverPort. The kinds override serve() or the start.
 */
public class ProxyServer extends ServiceParameters implements Runnable {
	private static Logger LOG = LogFactory.getLogger(ProxyServer.class);

	/** the service name, the prefix of its settings */
	public String serviceName = null;

	protected volatile boolean running = false;

	private ServerSocket serverSocket = null;

	private Thread acceptor = null;

	public ProxyServer() {
	}

	public ProxyServer(String serviceName) {
		this.serviceName = serviceName;
	}

	public void configure(Properties props, String prefix) {
		super.configure(props, prefix);
		serviceName = prefix;
	}

	/**
	 * @return the service name
	 */
	public String getServiceName() {
		return serviceName;
	}

	/**
	 * @return the server name of the settings, else the service name
	 */
	public String getName() {
		return getParameter("serverName", serviceName);
	}

	/**
	 * @return true while the server runs
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * @return the address the server listens on
	 */
	protected InetSocketAddress listenAddress() {
		int port = Integer.parseInt(getParameter("listenPort", "0"));
		String addr = getParameter("listenAddr", null);
		return addr == null ? new InetSocketAddress(port) : new InetSocketAddress(addr, port);
	}

	/**
	 * Starts the server
	 */
	public void start() throws IOException {
		serverSocket = new ServerSocket();
		try {
			serverSocket.setReuseAddress(true);
			serverSocket.bind(listenAddress());
		} catch (IOException ex) {
			serverSocket.close();
			throw ex;
		}
		running = true;
		acceptor = new Thread(this, serviceName);
		acceptor.start();
		LOG.info(getName() + " listens on " + serverSocket.getLocalSocketAddress());
	}

	/**
	 * Stops the server
	 */
	public void stop() {
		running = false;
		try {
			serverSocket.close();
			// the port is free when the accepting thread has left accept()
			acceptor.join(2000);
		} catch (Exception ex) {
			// already closed
		}
	}

	public void run() {
		while (running) {
			try {
				final Socket client = serverSocket.accept();
				new Thread(serviceName + " connection") {
					public void run() {
						try {
							serve(client);
						} catch (Exception ex) {
							LOG.debug(ex, ex);
							close(client);
						}
					}
				}.start();
			} catch (IOException ex) {
				if (running) {
					LOG.error(ex, ex);
				}
			}
		}
	}

	/**
	 * Serves one client connection
	 */
	protected void serve(Socket client) throws IOException {
		Socket server = new Socket(getParameter("serverHost", "127.0.0.1"), Integer.parseInt(getParameter("serverPort", "0")));
		relay(client, server);
	}

	/**
	 * Copies the bytes both ways between client and server until one side ends, then closes both
	 */
	protected static void relay(final Socket client, final Socket server) throws IOException {
		final InputStream fromServer = server.getInputStream();
		final OutputStream toClient = client.getOutputStream();
		new Thread("relay") {
			public void run() {
				pipe(fromServer, toClient);
				close(client);
				close(server);
			}
		}.start();
		pipe(client.getInputStream(), server.getOutputStream());
		try {
			server.shutdownOutput();
		} catch (IOException ex) {
			close(server);
		}
	}

	private static void pipe(InputStream in, OutputStream out) {
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) >= 0;) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException ex) {
			// the other side closed
		}
	}

	protected static void close(Socket s) {
		try {
			s.close();
		} catch (IOException ex) {
			// already closed
		}
	}
}
