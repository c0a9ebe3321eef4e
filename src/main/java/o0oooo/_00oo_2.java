package o0oooo;

import java.io.File;
import java.util.Properties;

import com.elviro.common.CommonUtils;

/**
 * The licence of this installation, read from license.properties in the
 * working folder (written by the vendor, not by this program).
 */
public class _00oo_2 {
	private static final String LICENSE_FILE = "license.properties";
	private static _00oo_2 instance = new _00oo_2();

	private long expiryTime = 0;

	public static _00oo_2 _00O0() {
		return instance;
	}

	/**
	 * @return the licence as the file holds it now
	 */
	public _00oo_2 _0OOo() {
		expiryTime = 0;
		String path = CommonUtils.resolvePath(LICENSE_FILE);
		if (new File(path).exists()) {
			try {
				Properties props = CommonUtils.loadProperties(path);
				expiryTime = Long.parseLong(props.getProperty("expiryTime", "0").trim());
			} catch (Exception e) {
				expiryTime = 0;
			}
		}
		return this;
	}

	/**
	 * @return the expiry time in ms, 0 when the licence has none
	 */
	public long OoOO() {
		return expiryTime;
	}
}
