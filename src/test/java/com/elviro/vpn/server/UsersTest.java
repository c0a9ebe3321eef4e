package com.elviro.vpn.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import _0o0o00.Login;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.type.User;

import oooo.DataAccess;
import oooo.QueryPager;

import org.junit.Before;
import org.junit.Test;

public class UsersTest {

	public static User create(String name, String password) throws Exception {
		Properties props = new Properties();
		props.setProperty("username", name);
		props.setProperty("password", password);
		props.setProperty("fullname", name.toUpperCase());
		props.setProperty("email", name + "@example.org");
		props.setProperty("address", "street");
		return UserManager.getInstance().createUser(props);
	}

	@Before
	public void emptyTable() throws Exception {
		_000o_2.config().setValue("localVirtualAddress", "10.8.0.1");
		DataAccess.execute(null, "delete", "delete from User", null);
	}

	private static int last(String ip) {
		return Integer.parseInt(ip.substring(ip.lastIndexOf('.') + 1));
	}

	@Test
	public void createsUsersWithFreeIdsAndAddresses() throws Exception {
		User a = create("alice", "secret");
		User b = create("bob", "pw");
		assertEquals(1, a.getUid().intValue());
		assertEquals(2, b.getUid().intValue());
		assertTrue(a.getIp().startsWith("10.8.0."));
		assertNotEquals("10.8.0.1", a.getIp());
		assertEquals(last(a.getIp()) + 1, last(b.getIp()));
		assertTrue(a.getPassword().startsWith("ENC:"));
		try {
			create("alice", "other");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("detailReason=userExist"));
		}
		DataAccess.delete(UserDao.findUserByName("alice"));
		assertEquals(1, create("carol", "pw").getUid().intValue());
	}

	@Test
	public void aFullSubnetIsReportedExhausted() throws Exception {
		IpPool.getInstance().allocateIp(); // addresses of 10.8.0.0/24 left in the pool
		_000o_2.config().setValue("localVirtualNetmask", "255.255.252.0");
		_000o_2.config().setValue("localVirtualAddress", "10.8.4.1");
		try {
			// all of 10.8.4.0/22 but 10.8.7.254 in use
			DataAccess.executeSql("insert into User (id, username, ip) select n, 'u' || n, '10.8.' || (4 + n / 256) || '.' || mod(n, 256)"
					+ " from unnest(sequence_array(2, 1021, 1)) as t(n)");
			String ip = "";
			for (int i = 0; i < 300 && !ip.equals("10.8.7.254"); i++) {
				ip = create("user" + i, "pw").getIp();
			}
			assertEquals("10.8.7.254", ip);
			try {
				create("over", "pw");
				fail();
			} catch (Exception e) {
				assertTrue(e.getMessage(), e.getMessage().contains("detailReason=subnetIPresourceExhausted"));
			}
		} finally {
			_000o_2.config().remove("localVirtualNetmask");
			emptyTable();
		}
	}

	@Test
	public void findsListsAndAuthenticates() throws Exception {
		create("zed", "z");
		create("amy", "right");
		assertEquals("amy", UserDao.listUsers().get(0).getUsername());
		assertEquals("AMY", UserDao.findUserByName("amy").getFullname());
		UserAuthenticator auth = new UserAuthenticator();
		assertTrue(auth.authenticate(new Login("amy", "right")));
		assertFalse(auth.authenticate(new Login("amy", "wrong")));
		assertFalse(auth.authenticate(new Login("nobody", "right")));
	}

	@Test
	public void dataAccessAndPagerTellTheirListeners() throws Exception {
		final List<String> ops = new ArrayList<String>();
		DataAccess.addPostAction((model, operation, hql, params) -> ops.add(operation));
		try {
			for (int i = 1; i <= 5; i++) {
				User u = new User("u" + i, "p", "10.9.0." + i, 4);
				u.setUid(100 + i);
				DataAccess.save(u);
			}
			User u3 = UserDao.findUserByName("u3");
			u3.setEmail("three@example.org");
			DataAccess.update(u3);
			DataAccess.delete(UserDao.findUserByName("u5"));
			assertEquals("[save, save, save, save, save, update, simpledelete]", ops.toString());

			Hashtable params = new Hashtable();
			params.put("email", "three@example.org");
			assertEquals(1, DataAccess.list("from User", params, -1, -1).size());
			try {
				DataAccess.executeSql("drop table NoSuchTable");
				fail();
			} catch (RuntimeException expected) {
			}

			QueryPager pager = new QueryPager("from User", "", null);
			pager.sort("username", false);
			assertEquals(4, pager.getCount());
			List page = pager.getPage(1, 2);
			assertEquals("u3", ((User) page.get(0)).getUsername());
			assertEquals("u2", ((User) page.get(1)).getUsername());
		} finally {
			DataAccess.clearPostActions();
		}
	}
}
