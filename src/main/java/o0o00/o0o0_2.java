package o0o00;

import _0000.LogFactory;

import _00ooo.oooo_2;

import _0o0ooo._0o0oo_2;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Properties files of the working folder, kept in memory by name: loaded at first use, reloaded and
 * saved on demand.
 */
public class o0o0_2 {
	private static Logger LOG = LogFactory.getLogger(o0o0_2.class);

	private static Hashtable<String, o0o0_2> CACHE = new Hashtable<String, o0o0_2>();

	private String file;

	private Properties properties = new Properties();

	private o0o0_2(String file) {
		this.file = file;
		load();
	}

	/**
	 * @return the cached properties file of that name
	 */
	public static synchronized o0o0_2 _0O00(String file) {
		o0o0_2 found = CACHE.get(file);
		if (found == null) {
			found = new o0o0_2(file);
			CACHE.put(file, found);
		}
		return found;
	}

	/**
	 * Reads the file again
	 */
	public static void _000O(String file) {
		_0O00(file).load();
	}

	/**
	 * @return the properties
	 */
	public Properties o0OO() {
		return properties;
	}

	/**
	 * Writes the properties to the file
	 */
	public synchronized void oooO() {
		try {
			OutputStream os = new FileOutputStream(_0o0oo_2.OOOO(file));
			try {
				properties.store(os, null);
			} finally {
				os.close();
			}
		} catch (Exception ex) {
			LOG.error(ex, ex);
		}
	}

	private synchronized void load() {
		properties.clear();
		Properties read = oooo_2.o0OO(_0o0oo_2.OOOO(file));
		if (read != null) {
			properties.putAll(read);
		}
	}
}
