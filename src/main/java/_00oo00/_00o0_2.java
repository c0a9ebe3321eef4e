package _00oo00;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * I18n texts from the bundles under i18n/ in the class path; a missing key
 * returns the key.
 */
public class _00o0_2 {
	private static final String DEFAULT_BUNDLE = "common";

	public static String o00o(String key) {
		return o00o(DEFAULT_BUNDLE, key);
	}

	public static String o00o(String bundle, String key) {
		try {
			return ResourceBundle.getBundle("i18n." + bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
