/*
 * Shared integer constants and a logger for the common package, available to any type that
 * implements or references this interface.
 */
package com.elviro.common;

import org.apache.log4j.Logger;

public interface CommonConstants {

	public static final int ZERO = 0;

	public static final int ONE = 1;

	public static final int TWO = 2;

	public static final int EIGHT = 8;

	public static final Logger LOG = _0000.LogFactory.getLogger(CommonConstants.class);
}
