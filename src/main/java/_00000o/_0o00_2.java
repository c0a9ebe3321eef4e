package _00000o;

import java.sql.Statement;

/**
 * JDBC helpers.
 */
public class _0o00_2 {

	/**
	 * Closes a statement, ignoring null and failures
	 */
	public static void o0Oo(Statement stmt) {
		if (stmt == null) {
			return;
		}
		try {
			stmt.close();
		} catch (Exception e) {
			// nothing to do
		}
	}
}
