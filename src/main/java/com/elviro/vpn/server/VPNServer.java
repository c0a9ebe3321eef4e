package com.elviro.vpn.server;

import com.elviro.vpn.common._00oo_2;
import com.elviro.vpn.common._0o0o_2;

import oo0o00.SingleInstance;

import org.apache.log4j.Logger;

public class VPNServer
{

	private static Logger LOG = _0000.LogFactory.getLogger(VPNServer.class);

	public static void main(String[] args)
	{
		if (!SingleInstance.acquire(39880))
		{
		}

		try
		{
			_00oo_2._0OOoo()._0o0O_3(0);

			_00oo_2._0ooO();

			if (_00oo_2._0OOoo()._00o0_4() && !_00oo_2._0OOoo().OO0O())
			{
				com.elviro.vpn.common._000o_2.Oooo("enableRPC", true);
			}

			if (_00oo_2._0OOoo().OO0O())
			{
				LOG.info("Start VPN DB server.");
				_0o0oo0._0ooo0_2.Oo0O0().o0Oo();
				new _00000o._0000_2().start();

			}

			_0o0o_2.o0O0()._0Oo0();
		}
		catch (Exception e)
		{
			LOG.error(e, e);
		}
	}

}
