package _00oo00;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * I18n texts from the bundles under i18n/ in the class path; a missing key
 * returns the key.
 */
public class I18n {
	private static final String DEFAULT_BUNDLE = "common";

	public static String get(String key) {
		return get(DEFAULT_BUNDLE, key);
	}

	public static String get(String bundle, String key) {
		try {
			return ResourceBundle.getBundle("i18n." + bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
