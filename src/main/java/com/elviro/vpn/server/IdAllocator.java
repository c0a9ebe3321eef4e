/*
 * Finds unused integer ids for a column. It reads the current values in order, plus the row count
 * and the maximum, fills gaps from 1 upward, then numbers on past the maximum. Nothing is written,
 * so callers must store the ids themselves.
 */
package com.elviro.vpn.server;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;
import org.hibernate.Session;

public class IdAllocator
{
	private static Logger LOG = _0000.LogFactory.getLogger(IdAllocator.class);

	/**
	 * Uses the session's JDBC connection, which stays open; only the statements made here are
	 * closed.
	 */
	public final static int[] allocateIds(Session session, String tableName, String field, int count) throws Exception
	{
		return allocateIds(session.connection(), tableName, field, count);
	}

	// Picks unused ids of the column, filling gaps below the maximum first and then continuing past it.
	public final static int[] allocateIds(Connection conn, String tableName, String field, int count)
			throws Exception
	{
		ResultSet rs = null;
		int index = 0;
		int maxValue = -1;
		int totalCount = -1;
		Statement stmt = null;
		Statement stmt2 = null;
		Statement stmt3 = null;
		int[] values = null;
		try
		{
			values = new int[count];

			stmt = conn.createStatement();
			stmt2 = conn.createStatement();
			stmt3 = conn.createStatement();

			rs = stmt.executeQuery("select " + field + " from " + tableName + " order by " + field);

			ResultSet rs2 = stmt2.executeQuery("select count(*) as c1" + " from " + tableName);

			rs2.next();
			ResultSet rs3 = stmt3.executeQuery("select Max(" + field + ") as c1" + " from " + tableName);
			rs3.next();

			totalCount = rs2.getInt("c1");
			maxValue = rs3.getInt("c1");
			// Sized by count(*), which also counts rows whose id is null; getInt reads such a null
			// as 0.
			int[] currentValues = new int[totalCount];

			while (rs.next())
			{
				currentValues[index++] = rs.getInt(field);
			}

			int j = 0;//Current Value index
			int m = -1;//count index

			// Example: with ids 1,2,4,7 and count 4, the gaps give 3,5,6, and 8 comes from past
			// the maximum.
			for (int i = 1; i < maxValue; i++)
			{
				while (currentValues[j] < i)
				{
					j++; // values below 1, nulls and repeated values
				}
				if (currentValues[j] == i)
				{
					j++;
				}
				else
				{
					if (m < count - 1)
					{
						m++;
						values[m] = i;
					}
				}
			}

			if (m <= count - 1)
			{
				int goon = 0;
				// Slots from m+1 up to count-1 get maxValue+1, maxValue+2 and so on.
				for (int i = m + 1; i < count; i++)
				{
					goon++;
					values[i] = maxValue + goon;
				}
			}
		}
		catch (SQLException e)
		{
			LOG.error(e, e);
			throw e;
		}
		finally
		{

			_00000o.Jdbc.closeQuietly(stmt);
			_00000o.Jdbc.closeQuietly(stmt2);
			_00000o.Jdbc.closeQuietly(stmt3);

		}
		return values;
	}

}
