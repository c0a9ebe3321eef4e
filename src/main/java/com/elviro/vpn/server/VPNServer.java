/*
 * Starts the VPN server. After the single-instance check on 39880 it sets server mode and loads
 * routes. In service mode it starts the RPC service and the database server. Then it starts the
 * object from _0o0o_2.o0O0(); exceptions are only logged.
 */
package com.elviro.vpn.server;

import com.elviro.vpn.common.ProgramState;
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
			ProgramState.getInstance().setRunMode(ProgramState.MODE_SERVER);

			ProgramState.loadRoutes();

			// With a GUI outside service mode, the enableRPC setting is switched on instead.
			if (ProgramState.getInstance().isGuiPresent() && !ProgramState.getInstance().isServiceMode())
			{
				com.elviro.vpn.common._000o_2.Oooo("enableRPC", true);
			}

			if (ProgramState.getInstance().isServiceMode())
			{
				LOG.info("Start VPN DB server.");
				_0o0oo0.RpcService.getInstance().start();
				new _00000o.DatabaseServer().start();

			}

			_0o0o_2.o0O0().start();
		}
		catch (Exception e)
		{
			LOG.error(e, e);
		}
	}

}
