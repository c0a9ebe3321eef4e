package _0ooo;

/**
 * Hands a command line ("start NAME..." or "stop NAME...") to the proxy manager.
 */
public interface _0o00_2 {

	/**
	 * @return 0 when the command is handed on, -1 when not
	 */
	public byte _0Oo0(String command);
}
