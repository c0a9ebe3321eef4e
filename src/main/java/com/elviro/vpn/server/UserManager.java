/*
 * Creates user accounts from a Properties map through one shared manager. It checks that the name
 * is free, takes the next free id from the User table's id column, stores the password encrypted
 * with an ENC: prefix, and allocates a virtual IP from IpPool before saving. Then it records the
 * name and IP in UserAddresses and signals USER_CREATED.
 */
package com.elviro.vpn.server;

import com.elviro.common.ByteArrays;
import com.elviro.common.encrypt.StringCipher;
import com.elviro.vpn.common._0ooo_2;
import com.elviro.vpn.common.type.User;

import java.util.Properties;

import org.apache.log4j.Logger;

public class UserManager
{
	private static Logger LOG = _0000.LogFactory.getLogger(UserManager.class);

	private static UserManager instance = null;

	public static UserManager getInstance()
	{
		if (instance == null)
		{
			instance = new UserManager();
		}
		return instance;
	}

	public synchronized User createUser(Properties props) throws Exception
	{
		// Defaults to online, which only changes the log message.
		return createUser(props, true);
	}

	@SuppressWarnings("unchecked")
	public synchronized User createUser(Properties props, boolean online) throws Exception
	{
		User user = null;

		String username = props.getProperty("username");

		user = UserDao.findUserByName(username);

		if (user != null)
		{
			throw new Exception("The User Name  (" + username
					+ ") exists!Please change User Name.\n,detailReason=userExist,username=" + username);
		}

		user = new User();

		int[] tmpUserIds = IdAllocator.allocateIds(oooo.SessionManager.getSession(), "User", "id", 1);

		if (tmpUserIds != null && tmpUserIds.length > 0)
		{
			user.setUid(new Integer(tmpUserIds[0]));
		}
		else
		{
			LOG.error("Can't create the id of user:" + username);
			throw new Exception("Can't create the id of user:" + username);
		}

		String password = props.getProperty("password");
		user.setUsername(username);
		user.setPassword("ENC:" + StringCipher.getInstance().encrypt(password));

		// The address is taken from the pool's free list before the save below.
		String currentIp = IpPool.getInstance().allocateIp();

		user.setIp(currentIp);

		String tmpValue = props.getProperty("fullname");

		user.setFullname(tmpValue);

		if (LOG.isDebugEnabled())
		{
			// getBytes uses the platform default charset, so the hex shows how the full name
			// encodes there.
			LOG.debug("fullname bytes:/" + ByteArrays.toHex(tmpValue.getBytes()) + "/");
		}

		tmpValue = props.getProperty("email");

		user.setEmail(tmpValue);

		tmpValue = props.getProperty("address");

		user.setAddress(tmpValue);

		oooo.DataAccess.save(user);

		if (LOG.isInfoEnabled())
		{
			LOG.info("Created new account " + (online ? "online:" : ":") + username);
		}

		com.elviro.vpn.common.UserAddresses.getInstance().record(username, user.getIp());

		_0ooo_2.o0oo(_0ooo_2.USER_CREATED);

		return user;
	}
}
