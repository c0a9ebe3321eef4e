/*
 * Loads and saves a Properties file identified by a path name, keeping one shared object per name
 * in a static registry. forName returns the registered store for a name, or creates and registers
 * one. release drops it, so the next forName builds a fresh store. getProperties loads the file
 * lazily on its first call, creating the file and its folders if needed, and later calls return
 * the same object until reset. save stamps the current time under changedTime and rewrites the
 * whole file, so it relies on getProperties having loaded the object first.
 */
package o0o00;

import _0000.LogFactory;

import com.elviro.common.HistoryProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Logger;

public final class HistoryStore {
	private static Logger LOG = LogFactory.getLogger(HistoryStore.class);

	private static final String DEFAULT_NAME = "config/history";

	private String name = "";

	private Properties properties = null;

	/**
	 * When true, the name is used as given; otherwise it is resolved under the user.dir working
	 * directory.
	 */
	private boolean relative = false;

	private long changedTime = 0l;

	private static Vector REGISTRY = new Vector();

	private HistoryStore(String histName) {
		if (histName != null)
			name = histName;
	}

	public static HistoryStore forName(String histName) {
		int len = REGISTRY.size();
		HistoryStore found = null;

		for (int i = 0; i < len; i++) {
			found = (HistoryStore) REGISTRY.elementAt(i);

			if (found.getName().equals(histName)) {
				return found;
			}
		}

		HistoryStore hist = new HistoryStore(histName);
		REGISTRY.addElement(hist);

		return hist;
	}

	public static void release(String histName) {
		int len = REGISTRY.size();
		HistoryStore found = null;

		for (int i = 0; i < len; i++) {
			HistoryStore hist = (HistoryStore) REGISTRY.elementAt(i);

			if (hist.getName().equals(histName)) {
				found = hist;
			}
		}

		if (found != null) {
			REGISTRY.remove(found);
		}
	}

	public static HistoryStore getDefault() {
		return forName(DEFAULT_NAME);
	}

	public void clear(String histName) {
		properties.clear();
	}

	public void reset() {
		properties = null;
	}

	public Properties getProperties() {
		if (properties != null) {
			return properties;
		}

		// The object is assigned before reading, so if the file cannot be created or opened, the
		// error is logged and this new object is kept and returned without the file's entries.
		properties = new HistoryProperties();

		try {
			InputStream is = null;
			File file = null;

			if (relative)
				file = new File(name);
			else
				file = new File(System.getProperties().getProperty("user.dir")
						+ File.separator + name);

			File parent = file.getParentFile();

			// Create an empty history file on first use
			if ((parent != null) && (!file.exists())) {
				if (!parent.exists())
					parent.mkdirs();

				file.createNewFile();
			}

			is = new FileInputStream(file);

			try {
				properties.load(is);
			} finally {
				is.close();
			}
		} catch (Exception ex) {
			LOG.error(ex, ex);
		}

		return properties;
	}

	public synchronized void save() {
		changedTime = System.currentTimeMillis();
		// The timestamp is written into the same Properties, so it appears in the file and can be
		// read back under the key changedTime.
		properties.put("changedTime", "" + changedTime);

		writeTo(properties);
	}

	private synchronized void writeTo(Properties props) {
		try {
			OutputStream os = null;
			File file = null;

			if (relative) {
				file = new File(name);
			} else {
				file = new File(System.getProperties().getProperty("user.dir")
						+ File.separator + name);
			}

			os = new FileOutputStream(file);
			try {
				props.store(os, "history");
			} finally {
				os.close();
			}
		} catch (Exception ex) {
			LOG.error(ex, ex);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isRelative() {
		return relative;
	}

	public void setRelative(boolean relative) {
		this.relative = relative;
	}

	public long getChangedTime() {
		return changedTime;
	}
}
