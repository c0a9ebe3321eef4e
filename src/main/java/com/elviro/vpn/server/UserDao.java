/*
 * Static Hibernate lookups for User records. Each lookup takes the session from SessionManager and
 * opens a transaction. It commits on success, or logs the exception and rolls back, then flushes
 * and clears the session without closing it. Failures return null instead of throwing.
 * closeSession works only on sessionHolder, which the lookups do not use.
 */
package com.elviro.vpn.server;

import com.elviro.vpn.common.type.User;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;

public class UserDao
{
	private static Logger LOG = _0000.LogFactory.getLogger(UserDao.class);

	public static final ThreadLocal<Session> sessionHolder = new ThreadLocal<Session>();

	@SuppressWarnings("unused")
	public static Session currentSession = null;

	private static boolean enabled = true;

	/**
	 * The slot is emptied before close, so it stays empty even if close throws.
	 */
	public static void closeSession() throws HibernateException
	{
		Session s = sessionHolder.get();
		sessionHolder.set(null);
		if (s != null)
			s.close();
	}

	@SuppressWarnings("unchecked")
	public static List<User> listUsers()
	{

		Transaction tx = null;
		boolean exception = false;
		Session session = null;

		try
		{
			session = oooo.SessionManager.getSession();

			tx = session.beginTransaction();

			Query userQuery = session.createQuery("from User user order by user.username asc");

			List<User> users = userQuery.list();

			// The finally block still runs before this return, committing and clearing the
			// session, so the returned users are detached.
			return users;
		}
		catch (Exception e)
		{
			exception = true;
			LOG.error(e, e);
		}
		finally
		{
			if (tx != null)
			{
				if (exception)
					tx.rollback();
				else
					tx.commit();
			}

			if (session != null)
			{
				session.flush();
				session.clear();

			}
		}

		return null;

	}

	public static User findUserByName(String name)
	{
		Transaction tx = null;
		boolean exception = false;
		Session session = null;

		try
		{
			session = oooo.SessionManager.getSession();

			tx = session.beginTransaction();

			Query q = session.createQuery("from User as u where u.username=:username");
			q.setString("username", name);
			// Only the first match is returned; an empty result falls through to the null return.
			for (Iterator it = q.list().iterator(); it.hasNext();)
			{
				return (User) it.next();
			}

		}
		catch (Exception e)
		{
			exception = true;
			LOG.error(e, e);
		}
		finally
		{
			if (tx != null)
			{
				if (exception)
					tx.rollback();
				else
					tx.commit();
			}

			if (session != null)
			{
				session.flush();
				session.clear();
			}
		}

		return null;

	}

	/**
	 * Starts a million threads one millisecond apart. Each looks up user test and prints its ip
	 * while holding the class lock. It then waits 100 rounds of ten seconds, with a garbage
	 * collection after each.
	 */
	public static void stressTest(String[] args)
	{

		for (int i = 0; i < 1000000; i++)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					synchronized (UserDao.class)
					{
						System.out.println("" + UserDao.findUserByName("test").getIp());
					}

				}

			}.start();

			try
			{
				Thread.sleep(1L);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

		}

		try
		{
			for (int i = 0; i < 100; i++)
			{
				Thread.sleep(10000L);
				System.gc();
			}
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

}
