package _00ooo0;

/**
 * Runs the periodic tasks of the program.
 */
public class o000 {
	private static o000 instance = new o000();

	/** seconds between two runs of a task */
	private static final int PERIOD = 5;

	public static o000 oo00() {
		return instance;
	}

	/**
	 * Runs the task now and then periodically, when it is enabled
	 */
	public void OOO0(_0o0o_2 task) {
		if (task.oOOO()) {
			task.OOOo(PERIOD);
		}
	}
}
