package _0ooo;

import _0000.LogFactory;

import ooo0.CommandWriter;

import org.apache.log4j.Logger;

/**
 * Hands the commands to ProxyKit through its command file.
 */
public class FileCommandHandler implements CommandHandler {
	private static Logger LOG = LogFactory.getLogger(FileCommandHandler.class);

	private CommandWriter writer = new CommandWriter();

	public byte handle(String command) {
		try {
			writer.writeCommand(command);
			return 0;
		} catch (Exception ex) {
			LOG.error(ex, ex);
			return -1;
		}
	}
}
