package oo0o00;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Keeps one instance of the program a machine: the first instance holds a
 * local port, a later one asks it through that port to show its frame.
 */
public class SingleInstance {
	private static Logger LOG = _0000.LogFactory.getLogger(SingleInstance.class);
	private static final String SHOW = "show vpnx";

	private static ServerSocket server = null;
	private static Frame frame = null;
	private static int port = 0;

	/**
	 * Holds the port for this instance
	 * 
	 * @return false when another instance holds it
	 */
	public static synchronized boolean acquire(int newPort) {
		if (server != null) {
			return true;
		}
		port = newPort;
		try {
			server = new ServerSocket(newPort, 5, InetAddress.getLoopbackAddress());
		} catch (Exception e) {
			return false;
		}
		Thread thread = new Thread(SingleInstance::serve, "single instance " + newPort);
		thread.setDaemon(true);
		thread.start();
		return true;
	}

	private static void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
				if (SHOW.equals(in.readLine()) && frame != null) {
					java.awt.EventQueue.invokeLater(() -> {
						frame.setVisible(true);
						frame.setExtendedState(Frame.NORMAL);
						frame.toFront();
					});
				}
			} catch (Exception e) {
				LOG.debug(e, e);
			}
		}
	}

	/**
	 * Sends a message to the instance holding the port
	 */
	public static void send(String message) {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
				PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
			out.println(message);
		} catch (Exception e) {
			LOG.warn("No instance answers: " + e.getMessage());
		}
	}

	/**
	 * The frame brought to front when another start asks for it
	 */
	public static void setFrame(Frame mainFrame) {
		frame = mainFrame;
	}
}
