package com.elviro.vpn.server;

import _0o0o00._0oo0_2;
import _0o0o00.o0oo_2;

import com.elviro.vpn.common.type.User;

public class UserAuthenticator implements o0oo_2
{

	public boolean oooo(_0oo0_2 session)
	{

		User user = UserDao.findUserByName(session.o0O0());

		if (user != null)
		{
			if (com.elviro.common.encrypt.StringCipher.getInstance().decryptStored(user.getPassword()).equals(session._0000_4()))
				return true;
		}

		return false;
	}

}
