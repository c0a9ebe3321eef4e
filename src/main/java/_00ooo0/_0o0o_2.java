package _00ooo0;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A task run periodically on a daemon timer.
 */
public abstract class _0o0o_2 {
	private static Timer timer = new Timer("periodic tasks", true);

	private boolean enabled = true;

	/**
	 * The periodic work
	 */
	public abstract void OOOo();

	/**
	 * Runs OOOo() now and then every period
	 */
	public void OOOo(int seconds) {
		timer.schedule(new TimerTask() {
			public void run() {
				OOOo();
			}
		}, 0, seconds * 1000L);
	}

	/**
	 * @return true while the task is enabled
	 */
	public boolean oOOO() {
		return enabled;
	}
}
