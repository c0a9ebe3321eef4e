package _0ooo;

import _0000.LogFactory;

import ooo0.CommandWriter;

import org.apache.log4j.Logger;

/**
 * Hands the commands to ProxyKit through its command file.
 */
public class oo0o_2 implements _0o00_2 {
	private static Logger LOG = LogFactory.getLogger(oo0o_2.class);

	private CommandWriter writer = new CommandWriter();

	public byte _0Oo0(String command) {
		try {
			writer.writeCommand(command);
			return 0;
		} catch (Exception ex) {
			LOG.error(ex, ex);
			return -1;
		}
	}
}
