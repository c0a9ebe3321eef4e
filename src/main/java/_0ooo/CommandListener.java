package _0ooo;

import _0000.LogFactory;

import _00o0oo._0ooo_2;

import _0o0ooo.ConfigFiles;

import com.elviro.common.CommonUtils;

import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import ooo00.ProxyManager;

import org.apache.log4j.Logger;

/**
 * ProxyKit's command listener: each second it runs the lines that CommandWriter appended to cmd.txt
 * and writes the state of each service to the status file that StatusFileReader reads.
 */
public class CommandListener implements Runnable {
	private static Logger LOG = LogFactory.getLogger(CommandListener.class);

	public static final String COMMAND_FILE = "cmd.txt";

	public static final String STATUS_FILE = "status.txt";

	public void run() {
		while (true) {
			try {
				runCommands();
				writeStatus();
			} catch (Exception ex) {
				LOG.error(ex, ex);
			}
			CommonUtils.sleepQuietly(1000);
		}
	}

	private void runCommands() throws Exception {
		File commands = new File(COMMAND_FILE);
		File taken = new File(COMMAND_FILE + ".run");
		if (!commands.renameTo(taken)) {
			return;
		}
		for (String line : Files.readAllLines(taken.toPath())) {
			Vector words = ConfigFiles.tokens(line, " ");
			for (int i = 1; i < words.size(); i++) {
				String name = (String) words.elementAt(i);
				if (words.elementAt(0).equals("start")) {
					// the admin may have saved the settings since they were read
					ProxyManager.setNeedReload(true);
					ProxyManager.start(name);
				} else if (words.elementAt(0).equals("stop")) {
					ProxyManager.stop(name);
				}
			}
		}
		taken.delete();
	}

	private void writeStatus() throws Exception {
		Hashtable table = ProxyManager.getStatusTable();
		PrintWriter out = new PrintWriter(STATUS_FILE);
		out.println("# A-Proxy status [" + System.currentTimeMillis() + "]");
		for (Enumeration names = table.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			out.println(name + " " + (((_0ooo_2) table.get(name)).getState() == 1 ? "started" : "stopped"));
		}
		out.close();
	}
}
