package oo0o0;

import java.io.IOException;
import java.net.DatagramPacket;

import org.apache.log4j.Logger;

/**
 * Receives the datagrams of a socket and hands each to its PacketHandler.
 */
public class ListenerThread extends Thread {
	private static Logger LOG = _0000.LogFactory.getLogger(ListenerThread.class);

	private PacketHandler handler = null;
	private ListenSocket socket = null;
	private int bufferSize = 1600;
	private int backlog = 0;
	private volatile boolean running = true;

	public ListenerThread(PacketHandler handler, ListenSocket socket) {
		super("Listener-" + socket);
		this.handler = handler;
		this.socket = socket;
		setDaemon(true);
	}

	public void run() {
		while (running && !socket.isClosed()) {
			DatagramPacket packet = new DatagramPacket(new byte[bufferSize], bufferSize);
			try {
				socket.receive(packet);
				if (packet.getLength() > 0) {
					handler.handle(packet, socket);
				}
			} catch (IOException e) {
				if (running && !socket.isClosed()) {
					LOG.error(e, e);
				}
			} catch (RuntimeException e) {
				LOG.error(e, e);
			}
		}
	}

	public void close() {
		running = false;
		socket.close();
	}

	public ListenSocket getSocket() {
		return socket;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public int getBacklog() {
		return backlog;
	}

	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}
}
