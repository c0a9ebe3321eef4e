package _0o0o00;

/**
 * A login: the user name and the password given.
 */
public class Login {
	private String user;
	private String password;

	public Login(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
