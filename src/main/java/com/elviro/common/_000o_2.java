package com.elviro.common;

import org.apache.log4j.Logger;

/**
 * A step timer: logs how long each step took.
 */
public class _000o_2 {
	private static Logger LOG = _0000.LogFactory.getLogger(_000o_2.class);

	private long last = System.currentTimeMillis();

	/**
	 * Logs the time since the last step (or the timer's creation) and starts the next step
	 */
	public void oOoO() {
		long now = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("step took " + (now - last) + " ms");
		}
		last = now;
	}
}
