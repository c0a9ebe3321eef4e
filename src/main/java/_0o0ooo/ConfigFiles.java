package _0o0ooo;

import com.elviro.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * File and text helpers of the config files.
 */
public class ConfigFiles {

	/**
	 * @return the path of a config file in the working folder
	 */
	public static String path(String file) {
		return CommonUtils.resolvePath(file);
	}

	/**
	 * @return the ";"-separated items of s, null for null
	 */
	public static List splitList(String s) {
		if (s == null) {
			return null;
		}
		List list = new ArrayList();
		for (String item : s.split(";")) {
			if (item.trim().length() > 0) {
				list.add(item.trim());
			}
		}
		return list;
	}

	/**
	 * @return the tokens of s between the separator characters
	 */
	public static Vector tokens(String s, String sep) {
		Vector tokens = new Vector();
		StringTokenizer tok = new StringTokenizer(s, sep);
		while (tok.hasMoreTokens()) {
			tokens.addElement(tok.nextToken());
		}
		return tokens;
	}
}
