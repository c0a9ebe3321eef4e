package oo0o0;

import java.net.DatagramPacket;

/**
 * Handles each datagram that a ListenerThread receives.
 */
public interface PacketHandler {

	void handle(DatagramPacket packet, ListenSocket socket);
}
