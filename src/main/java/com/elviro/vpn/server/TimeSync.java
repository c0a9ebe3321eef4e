/*
 * Checks network time in the background: OOOo stops unless oOOO() is true or when the reference
 * time from _00oo_2 is zero, and otherwise starts a thread that asks a time server for the time,
 * tries a second server if the answer is out of range, and calls _0ooo_2.o0oo(1001) when the
 * network time is later than that reference.
 */
package com.elviro.vpn.server;

import _00ooo0._0o0o_2;

import com.elviro.vpn.common._0ooo_2;

import o0oooo._00oo_2;

import oooo00o._000o_2;

public class TimeSync extends _0o0o_2
{

	private static TimeSync instance = null;

	private TimeSync()
	{

	}

	/**
	 * Builds the instance on the first call and passes it 10799; later calls return the same
	 * object.
	 */
	public static TimeSync getInstance()
	{
		if (instance == null)
		{
			instance = new TimeSync();

			instance.OOOo(10799);
		}
		return instance;
	}

	public void OOOo()
	{
		if (!oOOO())
			return;

		long referenceTime = _00oo_2._00O0()._0OOo().OoOO();

		if (referenceTime == 0)
			return;

		new TimeSyncThread(referenceTime).start();
	}

	private class TimeSyncThread extends Thread
	{
		long referenceTime = 0;

		public TimeSyncThread(long referenceTime)
		{
			this.referenceTime = referenceTime;
		}

		@Override
		public void run()
		{
			// Setting the disableNTClient system property to any value skips every check in this
			// thread.
			if (System.getProperty("disableNTClient") != null)
				return;

			long net = o0ooo0._00oo_2.oooO("time-a.nist.gov");

			long sysTime = System.currentTimeMillis();

			// Fall back to a second time server when the first answer is implausible.
			if (net < 1203571792265L || net > sysTime + 315360000000L)
			{
				net = o0ooo0._00oo_2.oooO("stdtime.gov.hk");
			}

			// If the second server's answer is also out of range, the thread ends with no call
			// made.
			if (net < 1203571792265L || net > sysTime + 315360000000L)
			{
				return;
			}

			if (_000o_2.oo00().Oo0O() > System.currentTimeMillis() + 1730208480L)
			{
				_0ooo_2.o0oo(1001);

			}

			// A reference of zero skips this comparison.
			if (referenceTime != 0)
			{
				if (net > referenceTime)
				{
					_0ooo_2.o0oo(1001);
				}
			}

		}

	}

}
