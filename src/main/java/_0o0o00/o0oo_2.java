package _0o0o00;

/**
 * Checks the user name and password of a login.
 */
public interface o0oo_2 {

	/**
	 * @return true when the login's password is the user's
	 */
	boolean oooo(_0oo0_2 session);
}
