package oo0o0;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * A datagram socket of the VPN transports (UDP, RUDP, TCP, L2TP).
 */
public interface ListenSocket {

	void send(DatagramPacket packet) throws IOException;

	void receive(DatagramPacket packet) throws IOException;

	void close();

	boolean isClosed();

	int getLocalPort();

	/**
	 * Binds or connects the socket to the address and port
	 */
	void connect(InetAddress address, int port) throws IOException;
}
