/*
 * Wraps the Properties of a HistoryStore named after a host, giving typed and encrypted reads and
 * writes of configuration values. getInstance finds an existing store by scanning a static list of
 * stores by host name. The constructor adds each new store to that list and shares the
 * HistoryStore's Properties object rather than holding its own. Every setter writes into that
 * shared object and then saves the whole history file, so each call is a disk write. Encrypted
 * values are kept as text with an ENC: prefix.
 */
package o0o00;

import _0000.LogFactory;

import com.elviro.common.encrypt.StringCipher;

import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ConfigStore {
	private static Logger LOG = LogFactory.getLogger(ConfigStore.class);
	private HistoryStore history = null;

	private Properties properties = null;

	private String host = "127.0.0.1";

	/**
	 * Static registry searched by getInstance; it grows by one entry each time the constructor
	 * runs.
	 */
	private static Vector<ConfigStore> instances = new Vector<ConfigStore>();

	public static ConfigStore getInstance(String host) {
		ConfigStore found = null;
		int len = instances.size();

		if (len == 0) {
			ConfigStore inst = new ConfigStore(host);

			instances.addElement(inst);
			return inst;
		}

		for (int i = 0; i < len; i++) {
			found = (ConfigStore) instances.elementAt(i);

			if (found.getHost().equals(host)) {
				return found;
			}
		}

		// No store matches the host, so a new one is built; its constructor registers it for later
		// lookups.
		return new ConfigStore(host);
	}

	public String getHost() {
		return host;
	}

	public ConfigStore(String new_host) {
		host = new_host;

		history = HistoryStore.forName(new_host);

		properties = history.getProperties();

		instances.addElement(this);
	}

	public HistoryStore getHistory() {
		return history;
	}

	public static boolean parseBoolean(String src, boolean defaultValue) {
		if (src == null)
			return defaultValue;

		// Only the words are compared ignoring case, so "Yes" gives true, while a value such as
		// "off" falls through to the default.
		if (src.equals("1") || src.toUpperCase().equals("TRUE")
				|| src.toUpperCase().equals("YES"))
			return true;
		else if (src.equals("0") || src.toUpperCase().equals("FALSE")
				|| src.toUpperCase().equals("NO"))
			return false;

		return defaultValue;
	}

	public synchronized void setValue(String key, String value) {
		properties.setProperty(key, value);
		history.save();
	}

	public synchronized void setInt(String key, int l) {
		properties.setProperty(key, l + "");
		history.save();
	}

	public synchronized void setBoolean(String key, boolean b) {
		properties.setProperty(key, b ? "true" : "false");
		history.save();
	}

	public synchronized void remove(String key) {
		properties.remove(key);
		history.save();
	}

	public synchronized String getValue(String key) {
		return properties.getProperty(key);
	}

	public synchronized String getValue(String key, String def) {
		return properties.getProperty(key, def);
	}

	public synchronized String getEncryptedValue(String key, String def) {
		String ret = getValue(key, def);

		if (ret == null) {
			return null;
		}

		// The four-character ENC: prefix marks ciphertext, and it is stripped before decrypting.
		if (ret.startsWith("ENC:")) {
			ret = ret.substring(4);

			ret = StringCipher.getInstance().decrypt(ret);
		} else {
			// A plain value is stored back encrypted and returned as read
			String value = "ENC:" + StringCipher.getInstance().encrypt(ret);
			setValue(key, value);
		}

		return ret;
	}

	public synchronized void setEncryptedValue(String key, String value) {
		value = "ENC:" + StringCipher.getInstance().encrypt(value);

		setValue(key, value);
	}

	public Properties getProperties() {
		return properties;
	}

	public int getInt(String key, int def) {
		int ret = def;

		try {
			// A stored value that is not a number, such as "abc", is logged and def is returned
			// instead.
			ret = Integer.parseInt(getValue(key, def + ""));
		} catch (NumberFormatException ex) {
			LOG.error(ex, ex);
		}

		return ret;
	}

	public boolean getBoolean(String key, boolean def) {
		return getValue(key, def ? "true" : "false").trim().equalsIgnoreCase(
				"true");
	}

	public boolean getBoolean(String key, String def) {
		return getValue(key, def).trim().equalsIgnoreCase("true");
	}

	public void setFlag(String key, boolean value) {
		setValue(key, value ? "true" : "false");
	}
}
