package _00000o;

import java.sql.Statement;

/**
 * JDBC helpers.
 */
public class Jdbc {

	/**
	 * Closes a statement, ignoring null and failures
	 */
	public static void closeQuietly(Statement stmt) {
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
