package com.elviro.common;

import org.apache.log4j.Logger;

/**
 * A step timer: logs how long each step took.
 */
public class StepTimer {
	private static Logger LOG = _0000.LogFactory.getLogger(StepTimer.class);

	private long last = System.currentTimeMillis();

	/**
	 * Logs the time since the last step (or the timer's creation) and starts the next step
	 */
	public void step() {
		long now = System.currentTimeMillis();
		if (LOG.isDebugEnabled()) {
			LOG.debug("step took " + (now - last) + " ms");
		}
		last = now;
	}
}
