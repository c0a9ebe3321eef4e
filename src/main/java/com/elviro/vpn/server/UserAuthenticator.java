/*
 * Accepts a login only when a user with that name exists and the decrypted stored password equals
 * the given password; otherwise it returns false.
 */
package com.elviro.vpn.server;

import _0o0o00.Login;
import _0o0o00.Authenticator;

import com.elviro.vpn.common.type.User;

public class UserAuthenticator implements Authenticator
{

	public boolean authenticate(Login session)
	{

		User user = UserDao.findUserByName(session.getUser());

		if (user != null)
		{
			if (com.elviro.common.encrypt.StringCipher.getInstance().decryptStored(user.getPassword()).equals(session.getPassword()))
				return true;
		}

		return false;
	}

}
