package o0oooo;

import java.io.File;
import java.util.Properties;

import com.elviro.common.CommonUtils;

/**
 * The licence of this installation, read from license.properties in the
 * working folder (written by the vendor, not by this program). A missing or
 * unreadable licence, or one without an expiry time, has expired.
 */
public class _00oo_2 {
	private static final String LICENSE_FILE = "license.properties";
	/** the expiry time of no licence: long past */
	private static final long EXPIRED = 1;
	private static _00oo_2 instance = new _00oo_2();

	private long expiryTime = 0;

	public static _00oo_2 _00O0() {
		return instance;
	}

	/**
	 * @return the licence as the file holds it now
	 */
	public _00oo_2 _0OOo() {
		expiryTime = EXPIRED;
		String path = CommonUtils.resolvePath(LICENSE_FILE);
		if (new File(path).exists()) {
			try {
				Properties props = CommonUtils.loadProperties(path);
				expiryTime = Math.max(EXPIRED, Long.parseLong(props.getProperty("expiryTime").trim()));
			} catch (Exception e) {
				expiryTime = EXPIRED;
			}
		}
		return this;
	}

	/**
	 * @return the expiry time in ms
	 */
	public long OoOO() {
		return expiryTime;
	}
}
