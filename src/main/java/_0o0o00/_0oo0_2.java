package _0o0o00;

/**
 * A login: the user name and the password given.
 */
public class _0oo0_2 {
	private String user;
	private String password;

	public _0oo0_2(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String o0O0() {
		return user;
	}

	public String _0000_4() {
		return password;
	}
}
