/*
 * Opens a TCP socket with a time limit by connecting on a helper thread and waiting up to a given
 * number of milliseconds, returning null on timeout or failure.
 */
package oo0o0;

import java.net.Socket;

public class SocketConnector implements Runnable {
	private String host;
	private int port;
	private Socket socket = null;
	private boolean abandoned = false;

	public SocketConnector(String host, int port) {
		this.host = host;
		this.port = port;
	}
	
	public static Socket connect(String host, int port, int timeout) {
		SocketConnector connector = new SocketConnector(host, port);
        Thread runner = new Thread(connector);
        
        runner.start();
        try {
        	runner.join(timeout);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        synchronized (connector) {
        	// Taken under the lock that run also holds, so a socket is either returned here or
        	// closed by run, never both; a timeout of 0 makes join wait until the attempt ends.
        	connector.abandoned = connector.socket == null; // a later connection is closed
        	return connector.getSocket();
        }
	}
	
	public void run() {
		try {
			Socket socket = new Socket(this.host, this.port);
			synchronized (this) {
				if (abandoned) {
					socket.close();
				} else {
					this.socket = socket;
				}
			}
		} catch (Exception e) {
			this.socket = null;
		}
	}
	
	public Socket getSocket() {
		return socket;
	}
}
