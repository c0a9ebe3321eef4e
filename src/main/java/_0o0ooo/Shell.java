package _0o0ooo;

import com.elviro.common.OsUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Runs shell commands of the operating system and returns their output.
 */
public class Shell {
	private static Logger LOG = _0000.LogFactory.getLogger(Shell.class);

	/**
	 * When set, each command is handed to it instead of being run, and its
	 * answer is the command's output
	 */
	public static Function<String[], String> recorder = null;

	/**
	 * Runs a command line through the system shell
	 * 
	 * @param cmd
	 *            command line
	 * @param wait
	 *            wait for the command and return its output
	 * @return the output, null when not waited for or failed
	 */
	public static String run(String cmd, boolean wait) {
		return run(cmd, wait, false);
	}

	/**
	 * @param quiet
	 *            a failure is logged at debug level only
	 */
	public static String run(String cmd, boolean wait, boolean quiet) {
		String[] argv = OsUtils.isWindows() ? new String[] { "cmd", "/c", cmd } : new String[] { "sh", "-c", cmd };
		return run(argv, wait, quiet);
	}

	/**
	 * Runs an argument vector and returns its output
	 */
	public static String output(boolean quiet, String[] argv) {
		return run(argv, true, quiet);
	}

	/**
	 * Runs each command line in turn
	 */
	public static void runAll(boolean wait, String[] cmds) {
		for (int i = 0; i < cmds.length; i++) {
			run(cmds[i], wait);
		}
	}

	/**
	 * @return the folder of the Windows system commands, "" elsewhere
	 */
	public static String systemFolder() {
		if (!OsUtils.isWindows()) {
			return "";
		}
		return System.getenv().getOrDefault("SystemRoot", "C:\\Windows") + "\\system32\\";
	}

	private static String run(String[] argv, boolean wait, boolean quiet) {
		LOG.debug("run: " + String.join(" ", argv));
		if (recorder != null) {
			return recorder.apply(argv);
		}
		try {
			Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
			if (!wait) {
				return null;
			}
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			process.waitFor();
			return out.toString();
		} catch (Exception e) {
			if (quiet) {
				LOG.debug(e, e);
			} else {
				LOG.error(e, e);
			}
			return null;
		}
	}
}
