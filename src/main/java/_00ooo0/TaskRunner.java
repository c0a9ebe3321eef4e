package _00ooo0;

/**
 * Runs the periodic tasks of the program.
 */
public class TaskRunner {
	private static TaskRunner instance = new TaskRunner();

	/** seconds between two runs of a task */
	private static final int PERIOD = 5;

	public static TaskRunner getInstance() {
		return instance;
	}

	/**
	 * Runs the task now and then periodically, when it is enabled
	 */
	public void schedule(_0o0o_2 task) {
		if (task.oOOO()) {
			task.OOOo(PERIOD);
		}
	}
}
