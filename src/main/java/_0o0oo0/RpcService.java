package _0o0oo0;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.type.PeerInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * The RPC service of the VPN core, on the loopback port of the setting rpcPort (39881): a GUI asks
 * "role" and gets "server" or "client", the role of the local peer.
 */
public class RpcService implements Runnable {
	private static Logger LOG = _0000.LogFactory.getLogger(RpcService.class);

	private static RpcService instance = new RpcService();

	private ServerSocket server = null;

	public static RpcService getInstance() {
		return instance;
	}

	/**
	 * @return the port of the RPC service
	 */
	public static int port() {
		return _000o_2.Oooo("rpcPort", 39881);
	}

	/**
	 * Starts the service
	 */
	public synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = new ServerSocket(port(), 5, InetAddress.getLoopbackAddress());
		} catch (Exception ex) {
			LOG.error("RPC service can't start: " + ex);
			return;
		}
		Thread thread = new Thread(this, "RPC service");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (true) {
			try (Socket socket = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true)) {
				if ("role".equals(in.readLine())) {
					out.println(PeerInfo.getLocalInfo().isClient() ? "client" : "server");
				}
			} catch (Exception ex) {
				LOG.debug(ex, ex);
			}
		}
	}
}
