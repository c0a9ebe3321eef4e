package oo0o0;

/**
 * Told of the bytes that the encrypted sockets receive and send.
 */
public interface StatsListener {

	void bytesReceived(int bytesIn);

	void bytesSent(int bytesOut);
}
