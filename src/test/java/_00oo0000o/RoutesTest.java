package _00oo0000o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import _0o0ooo.Shell;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.ProgramState;
import com.elviro.vpn.common.type.PeerInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RoutesTest {
	private List<String> commands = new ArrayList<String>();
	private String output = "";

	@Before
	public void record() {
		ProgramState.getInstance().setRunMode(ProgramState.MODE_SERVER);
		Shell.recorder = argv -> {
			commands.add(argv[argv.length - 1]);
			return output;
		};
	}

	@After
	public void stopRecording() {
		Shell.recorder = null;
		_000o_2.config().remove("enableNAT");
		_000o_2.config().remove("enableIPRouter");
	}

	@Test
	public void routeListRoundTrip() {
		String text = "network=10.1.0.0,netmask=255.255.0.0,gateway=10.0.0.1,metric=5;network=0.0.0.0,netmask=0.0.0.0,gateway=10.0.0.1,metric=0;";
		List<RouteEntry> routes = RouteEntry.parse(text);
		assertEquals(2, routes.size());
		assertEquals(5, routes.get(0).getMetric());
		assertEquals(text, RouteEntry.listToString(routes));
		assertEquals(new RouteEntry("10.1.0.0", "255.255.0.0", "10.0.0.1", 9), routes.get(0));
		assertNotEquals(new RouteEntry("10.1.0.0", "255.255.0.0", "10.0.0.2"), routes.get(0));
	}

	@Test
	public void linuxRouteCommands() {
		RouteManager.addRoute(new RouteEntry("10.1.0.0", "255.255.0.0", "10.0.0.1", 5));
		RouteManager.addRoute(new RouteEntry("10.2.0.9", "255.255.255.255", "10.0.0.1"));
		RouteManager.deleteRoute(new RouteEntry("10.1.0.0", "255.255.0.0", ""));
		RouteManager.addRoute(new RouteEntry("10.1.0", "255.255.0.0", "10.0.0.1"));
		assertEquals("[route -n add  -net 10.1.0.0 gw 10.0.0.1 netmask 255.255.0.0 metric 5, "
				+ "route -n add  -host 10.2.0.9 gw 10.0.0.1, route -n del  -net 10.1.0.0 netmask 255.255.0.0]", commands.toString());
	}

	@Test
	public void forwardingAndDefaultGateway() throws Exception {
		output = "1\n";
		assertTrue(RouteManager.isIpForwardingEnabled());
		output = "0\n";
		assertFalse(RouteManager.isIpForwardingEnabled());
		assertEquals("cat /proc/sys/net/ipv4/ip_forward", commands.get(0));

		output = "10.0.0.254\n";
		assertEquals("10.0.0.254", RouteManager.getDefaultGateway());
		_000o_2.config().setValue("originalDefaultGateway", "10.0.0.253");
		try {
			assertEquals("10.0.0.253", RouteManager.getDefaultGateway());
		} finally {
			_000o_2.config().remove("originalDefaultGateway");
		}
	}

	@Test
	public void restoreAndClearRoutes() throws Exception {
		_000o_2.config().setValue("originalDefaultGateway", "10.0.0.253");
		ProgramState.getInstance().saveRoutes("network=0.0.0.0,netmask=0.0.0.0,gateway=10.8.0.1;network=10.1.0.0,netmask=255.255.0.0,gateway=10.8.0.1;");
		ProgramState.loadRoutes();
		try {
			PeerInfo.getLocalInfo().setExternalAddress(InetAddress.getByName("198.51.100.7"));
			RouteManager.restoreRoutes();
			assertEquals("[route -n add  -host 198.51.100.7 gw 10.0.0.253 metric 20, route -n add  -net 0.0.0.0 gw 10.8.0.1 netmask 0.0.0.0, "
					+ "route -n add  -net 10.1.0.0 gw 10.8.0.1 netmask 255.255.0.0]", commands.toString());

			commands.clear();
			PeerInfo.getLocalInfo().setExternalAddress(InetAddress.getLoopbackAddress());
			RouteManager.clearRoutes();
			assertEquals("[route -n del  -net 10.1.0.0 gw 10.8.0.1 netmask 255.255.0.0, route -n del  -host 127.0.0.1]", commands.toString());
			assertTrue(ProgramState.getInstance().getRoutes().isEmpty());
			assertEquals("", _000o_2.oOOO("routes", null));
		} finally {
			_000o_2.config().remove("originalDefaultGateway");
			PeerInfo.getLocalInfo().setExternalAddress(null);
		}
	}

	@Test
	public void networkSettingsFollowTheConfig() {
		_000o_2.config().setValue("enableIPRouter", "true");
		_000o_2.config().setValue("enableNAT", "true");
		RouteManager.applyNetworkSettings();
		assertTrue(commands.toString(), commands.contains("echo \"1\" > /proc/sys/net/ipv4/ip_forward "));
		assertTrue(commands.toString(), commands.get(commands.size() - 1).startsWith("iptables -t nat -A POSTROUTING"));

		commands.clear();
		_000o_2.config().setValue("enableIPRouter", "false");
		_000o_2.config().setValue("enableNAT", "false");
		RouteManager.applyNetworkSettings();
		assertTrue(commands.contains("echo \"0\" > /proc/sys/net/ipv4/ip_forward "));
		assertFalse(commands.toString().contains("-A POSTROUTING"));
	}
}
