package com.elviro.common;

import java.util.Properties;
import java.util.Vector;

/**
 * The admin API of the proxy manager, called through the admin server.
 */
public interface ProxyAdmin {

	/**
	 * Starts the named proxy services
	 */
	public byte o0O0(Vector serverNames);

	/**
	 * Stops the named proxy services
	 */
	public byte O00o(Vector serverNames);

	/**
	 * @return the proxy settings
	 */
	public Object _0OOo();

	/**
	 * Saves the proxy settings
	 */
	public byte _0ooo_5(Properties newProp);

	/**
	 * @return the status table of the proxy services
	 */
	public Object _0ooo_6(Integer type);

	/**
	 * Logs a user in
	 */
	public byte _0ooo_4(String username, String password);
}
