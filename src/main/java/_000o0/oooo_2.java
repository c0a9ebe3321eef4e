package _000o0;

import com.elviro.common.encrypt._0oo0_2;
import com.elviro.vpn.common.type.User;
import com.elviro.vpn.server.UserDao;

/**
 * Looks up the passwords of the PPP authentication in the user database.
 */
public class oooo_2 {
	private static oooo_2 instance = new oooo_2();

	public static oooo_2 OO0o() {
		return instance;
	}

	/**
	 * @return the password of the user, null for an unknown user
	 */
	public String OO0o(String username) {
		User user = UserDao.findUserByName(username);
		return user == null ? null : _0oo0_2._0O00()._0O00_2(user.getPassword());
	}
}
