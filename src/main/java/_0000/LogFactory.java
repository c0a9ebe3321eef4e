package _0000;

import java.io.File;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Log factory of the program: loggers by class or name, and the log
 * configuration file of a start.
 */
public class LogFactory {

	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}

	public static Logger getLogger(String name) {
		return Logger.getLogger(name);
	}

	/**
	 * Configures log4j from the given properties file when it exists
	 */
	public static void configure(String file) {
		if (new File(file).exists()) {
			PropertyConfigurator.configure(file);
		}
	}
}
