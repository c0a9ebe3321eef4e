package _00000o;

import org.apache.log4j.Logger;
import org.hsqldb.server.Server;

/**
 * Runs the HSQLDB server of the user database (database vpndb, files
 * db/vpndb) while the core runs as a service.
 */
public class DatabaseServer extends Thread {
	private static Logger LOG = _0000.LogFactory.getLogger(DatabaseServer.class);

	public DatabaseServer() {
		super("HSQLDB server");
	}

	public void run() {
		Server server = new Server();
		server.setDatabaseName(0, "vpndb");
		server.setDatabasePath(0, "file:db/vpndb");
		server.setSilent(true);
		server.setNoSystemExit(true);
		server.start();
		LOG.info("HSQLDB server state: " + server.getStateDescriptor());
	}
}
