package _0o0o00;

/**
 * Checks the user name and password of a login.
 */
public interface Authenticator {

	/**
	 * @return true when the login's password is the user's
	 */
	boolean authenticate(Login session);
}
