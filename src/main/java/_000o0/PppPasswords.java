package _000o0;

import com.elviro.common.encrypt.StringCipher;
import com.elviro.vpn.common.type.User;
import com.elviro.vpn.server.UserDao;

/**
 * Looks up the passwords of the PPP authentication in the user database.
 */
public class PppPasswords {
	private static PppPasswords instance = new PppPasswords();

	public static PppPasswords getInstance() {
		return instance;
	}

	/**
	 * @return the password of the user, null for an unknown user
	 */
	public String getPassword(String username) {
		User user = UserDao.findUserByName(username);
		return user == null ? null : StringCipher.getInstance().decryptStored(user.getPassword());
	}
}
