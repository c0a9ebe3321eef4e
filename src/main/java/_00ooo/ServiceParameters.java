package _00ooo;

import _0000.LogFactory;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * The parameters of a service: the "prefix.key" entries of a settings file.
 */
public class ServiceParameters {
	private static Logger LOG = LogFactory.getLogger(ServiceParameters.class);

	private Properties properties = new Properties();

	private String prefix = null;

	/**
	 * Takes the parameters of the service that prefix names from props
	 */
	public void configure(Properties props, String prefix) {
		this.properties = props;
		this.prefix = prefix;
	}

	/**
	 * @return the trimmed value of the service's key, def when it has none
	 */
	public String getParameter(String key, String def) {
		String value = properties.getProperty(prefix == null ? key : prefix + "." + key);
		return value == null ? def : value.trim();
	}

	/**
	 * @return the properties of the file, null when it can't be read
	 */
	public static Properties loadFile(String file) {
		try {
			InputStream is = new FileInputStream(file);
			Properties props = new Properties();
			try {
				props.load(is);
			} finally {
				is.close();
			}
			return props;
		} catch (Exception ex) {
			LOG.warn("Can't read " + file + ": " + ex);
			return null;
		}
	}

	/**
	 * Loads the whole file
	 * 
	 * @return false when it can't be read
	 */
	public boolean load(String file) {
		Properties props = loadFile(file);
		if (props == null) {
			return false;
		}
		configure(props, null);
		return true;
	}

	/**
	 * @return all the properties
	 */
	public Properties getProperties() {
		return properties;
	}
}
