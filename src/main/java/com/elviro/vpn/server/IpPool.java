/*
 * Hands out virtual IP addresses for new users from one shared pool. A cached list of free
 * addresses is used front to back. When it runs dry, the used list is rebuilt from the user
 * table's ip column, candidates come from SubnetAddresses, and the free list is refilled before
 * allocating again. lastIp seeds the next refill.
 */
package com.elviro.vpn.server;

import _0o0o00o.SubnetAddresses;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.type.PeerInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;

public class IpPool
{
	private static Logger LOG = _0000.LogFactory.getLogger(IpPool.class);

	// FIXME: Don't support more than 65535 user.

	private List<String> availableIps = Collections.synchronizedList(new ArrayList<String>());

	private List<String> usedIps = Collections.synchronizedList(new ArrayList<String>());

	private String lastIp = "";

	private static IpPool instance = null;

	public static IpPool getInstance()
	{
		if (instance == null)
		{
			instance = new IpPool();
		}
		return instance;
	}

	@SuppressWarnings({ "deprecation", "unused" })
	public synchronized String allocateIp() throws Exception
	{

		String localIp = PeerInfo.getLocalInfo().getVirtualAddress();

		String currentIp = _000o_2.oOOO("localVirtualAddress", "0.0.0.0");

		if (availableIps.size() > 0)
		{
			String ip = (String) availableIps.remove(0);
			usedIps.add(ip);

			// An address equal to the configured local virtual address stays in the used list and
			// another one is taken. The method is synchronized, so this call reenters the same
			// lock.
			if (ip.equals(currentIp))
			{
				ip = allocateIp();
			}

			this.lastIp = ip;
			return ip;

		}
		else
		{
			usedIps.clear();

			// update ip pool
			ResultSet rs = null;
			String sql = "select ip from user order by ip";
			Statement stmt = null;

			try
			{
				stmt = oooo.SessionManager.getSession().connection().createStatement();

				rs = stmt.executeQuery(sql);
				while (rs.next())
				{
					String usedIp = rs.getString(1);
					usedIps.add(usedIp);
				}

			}
			catch (HibernateException e)
			{
				LOG.error(e, e);
				throw e;
			}
			catch (SQLException e)
			{
				LOG.error(e, e);
				throw e;
			}
			finally
			{
				_00000o.Jdbc.closeQuietly(stmt);
			}

			// Passes the local virtual address, the last handed-out address (or the configured one
			// before any allocation) and a limit of 0xFFFF.
			List<String> nums = SubnetAddresses.hostAddresses(localIp, lastIp.equals("") ? currentIp : lastIp,
					0xFFFF);

			availableIps.clear();

			for (int i = 0, t = nums.size(); i < t; i++)
			{
				String num = nums.get(i);

				if (!usedIps.contains(num))
				{
					availableIps.add(num);
				}
			}

			if (availableIps.size() == 0)
			{
				throw new Exception(
						"The sub-network IP Resource is exhausted!\nPlease modify netmask for more sub-network IP resource.\n,detailReason=subnetIPresourceExhausted");
			}

			// The free list is now non-empty, so this call takes its first entry.
			return allocateIp();
		}
	}
}
