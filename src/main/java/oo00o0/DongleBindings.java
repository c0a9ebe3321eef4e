package oo00o0;

import _0o0ooo.ConfigFiles;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The bindings of users to their dongles, kept in sd_bindings.properties of the working folder as
 * USER.hardwareId, USER.devicePin, USER.userPin and USER.reset.
 */
public class DongleBindings {
	private static Logger LOG = _0000.LogFactory.getLogger(DongleBindings.class);

	public static final String FILE = "sd_bindings.properties";

	private static final String[] KEYS = { "hardwareId", "devicePin", "userPin", "reset" };

	private static Properties bindings = null;

	private static synchronized Properties bindings() {
		if (bindings == null) {
			bindings = new Properties();
			try {
				load(bindings, ConfigFiles.path(FILE));
			} catch (IOException ex) {
				LOG.info("No dongle bindings yet: " + ex.getMessage());
			}
		}
		return bindings;
	}

	private static void load(Properties props, String file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			props.load(in);
		}
	}

	private static void store(Properties props, String file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			props.store(out, "dongle bindings");
		}
	}

	private static void save() {
		try {
			store(bindings(), ConfigFiles.path(FILE));
		} catch (IOException ex) {
			LOG.error(ex, ex);
		}
	}

	/**
	 * @return the names of the users bound to a dongle
	 */
	public static synchronized Enumeration users() {
		Vector users = new Vector();
		for (Object key : bindings().keySet()) {
			String user = ((String) key).substring(0, ((String) key).lastIndexOf('.'));
			if (!users.contains(user)) {
				users.add(user);
			}
		}
		return users.elements();
	}

	/**
	 * @return the dongle of the user, null when none is bound
	 */
	public static synchronized DongleToken get(String user) {
		Properties props = bindings();
		if (props.getProperty(user + ".hardwareId") == null) {
			return null;
		}
		DongleToken token = new DongleToken();
		token.setUser(user);
		token.setHardwareId(props.getProperty(user + ".hardwareId"));
		token.setDevicePin(props.getProperty(user + ".devicePin", ""));
		token.setUserPin(props.getProperty(user + ".userPin", ""));
		token.setReset(props.getProperty(user + ".reset", "-"));
		return token;
	}

	/**
	 * Binds the token's dongle to its user
	 */
	public static synchronized void bind(DongleToken token) {
		String user = token.getUser();
		String[] values = { token.getHardwareId(), token.getDevicePin(), token.getUserPin(), token.getReset() };
		for (int i = 0; i < KEYS.length; i++) {
			bindings().setProperty(user + "." + KEYS[i], values[i]);
		}
		save();
	}

	/**
	 * Unbinds the user's dongle
	 */
	public static synchronized void unbind(String user) {
		for (String key : KEYS) {
			bindings().remove(user + "." + key);
		}
		save();
	}

	/**
	 * Imports the bindings of a file exported before
	 * 
	 * @param replace true drops the bindings there were, false keeps those the file doesn't hold
	 */
	public static synchronized void importFile(String file, boolean replace) throws IOException {
		Properties imported = new Properties();
		load(imported, file);
		if (replace) {
			bindings().clear();
		}
		bindings().putAll(imported);
		save();
	}

	/**
	 * Exports the bindings to a file
	 */
	public static synchronized void exportFile(String file) throws IOException {
		store(bindings(), file);
	}
}
