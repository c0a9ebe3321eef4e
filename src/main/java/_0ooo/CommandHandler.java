package _0ooo;

/**
 * Hands a command line ("start NAME..." or "stop NAME...") to the proxy manager.
 */
public interface CommandHandler {

	/**
	 * @return 0 when the command is handed on, -1 when not
	 */
	public byte handle(String command);
}
