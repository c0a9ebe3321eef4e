package o0o00;

import _0000.LogFactory;

import _00ooo.ServiceParameters;

import _0o0ooo.ConfigFiles;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Properties files of the working folder, kept in memory by name: loaded at first use, reloaded and
 * saved on demand.
 */
public class PropertiesCache {
	private static Logger LOG = LogFactory.getLogger(PropertiesCache.class);

	private static Hashtable<String, PropertiesCache> CACHE = new Hashtable<String, PropertiesCache>();

	private String file;

	private Properties properties = new Properties();

	private PropertiesCache(String file) {
		this.file = file;
		load();
	}

	/**
	 * @return the cached properties file of that name
	 */
	public static synchronized PropertiesCache get(String file) {
		PropertiesCache found = CACHE.get(file);
		if (found == null) {
			found = new PropertiesCache(file);
			CACHE.put(file, found);
		}
		return found;
	}

	/**
	 * Reads the file again
	 */
	public static void reload(String file) {
		get(file).load();
	}

	/**
	 * @return the properties
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Writes the properties to the file
	 */
	public synchronized void save() {
		try {
			OutputStream os = new FileOutputStream(ConfigFiles.path(file));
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
		Properties read = ServiceParameters.loadFile(ConfigFiles.path(file));
		if (read != null) {
			properties.putAll(read);
		}
	}
}
