package _00oo0000o;

import _0000.LogFactory;

import _0000oo00.Firewall;

import _0o0ooo.Shell;

import com.elviro.common.CommonUtils;
import com.elviro.common.OsUtils;
import com.elviro.common.nativetool.windows.RegistryOperator;
import com.elviro.vpn.common.TunTap;
import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.common.ProgramState;
import com.elviro.vpn.common.type.PeerInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.StringTokenizer;

import oo0o0.AddressCheck;

import org.apache.log4j.Logger;

/**
 * The utility of route configuration for different platform, including NAT
 * setting.
 * 
 */
public class RouteManager {

	/**
	 * the runtime logger
	 */
	private static Logger LOG = LogFactory
			.getLogger(RouteManager.class);

	/**
	 * Windows Registry path
	 */
	private final static String REGISTRY_PATH = "HKEY_LOCAL_MACHINE\\SYSTEM\\CurrentControlSet\\Services\\Tcpip\\Parameters";

	public static RegistryOperator registryOperator = null;

	public static boolean isIpForwardingEnabled() throws Exception {
		if (OsUtils.isMacOs()
				|| OsUtils.isFreeBsd()) {
			String cmd = "sysctl net.inet.ip.forwarding";
			String ret = Shell.run(cmd, true,
					true);
			if (ret != null && ret.trim().indexOf("0") < 0) {
				return true;
			} else {
				return false;
			}
		} else if (OsUtils.isLinux()) {
			String cmd = "cat /proc/sys/net/ipv4/ip_forward";
			String ret = Shell.run(cmd, true);
			if (ret != null && ret.trim().indexOf("0") < 0) {
				return true;
			} else {
				return false;
			}
		} else if (OsUtils.isWindows()) {
			try {
				if (registryOperator == null) {
					registryOperator = new RegistryOperator(REGISTRY_PATH,
							true);
				}
			} catch (com.elviro.common.nativetool.windows.RegistryException e1) {
				LOG.error("Open windows register error!"
						+ e1.getLocalizedMessage());
				return false;
			}
			int ret = registryOperator.load("IPEnableRouter", 0);
			if (ret != 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public static void fixRouteForHost(InetAddress hostAddr,
			boolean fixRouteForcedly) {
		boolean reachable = true;
		try {
			reachable = hostAddr.isReachable(500);
		} catch (Exception e) {
			LOG.warn(e);
			reachable = false;
		} finally {
			// Delete the host route when the host can't be reached or when
			// forced to
			if (!reachable || fixRouteForcedly) {
				RouteEntry entry = new RouteEntry(hostAddr.getHostAddress(),
						"255.255.255.255", "");
				if (!reachable) {
					LOG.info("Can't reach the remote host, fix route table.");
				}
				deleteRoute(entry);
			}
		}
	}

	public static void setIpForwarding(boolean enabled) throws Exception {

		if (OsUtils.isMacOs()
				|| OsUtils.isFreeBsd()) {
			if (enabled) {
				Shell.run("sysctl -w net.inet.ip.forwarding=1",
						false);
			} else {
				Shell.run("sysctl -w net.inet.ip.forwarding=0",
						false);
			}
		} else if (OsUtils.isLinux()) {
			if (enabled) {
				Shell.run("echo \"1\" > /proc/sys/net/ipv4/ip_forward ",
						true);
			} else {
				Shell.run("echo \"0\" > /proc/sys/net/ipv4/ip_forward ",
						true);
			}
		} else if (OsUtils.isSolaris()) {
			if (enabled) {
				Shell.run("ndd -set /dev/ip ip_forwarding 1 ",
						true);
			} else {
				Shell.run("ndd -set /dev/ip ip_forwarding 0 ",
						true);
			}
		} else if (OsUtils.isWindows()) {
			try {
				if (registryOperator == null) {
					registryOperator = new RegistryOperator(REGISTRY_PATH,
							true);
				}
			} catch (com.elviro.common.nativetool.windows.RegistryException e1) {
				LOG.error("Open windows register error!"
						+ e1.getLocalizedMessage());
				throw e1;
			}
			registryOperator.save("IPEnableRouter", enabled ? 1 : 0);

		} else {
			LOG.warn("Cann't support this platform's route configuration");
		}
	}

	/***
	 * write nat rule
	 * 
	 * @param nic
	 *            network interface card name for OS X
	 */
	public static void writeNatRules(String nic, String netmask) {
		String ruleFormatter = "nat on %s from %s to any -> (%s)";
		String filePath = "./nat/nat-rules";
		try {
			FileWriter writer = new FileWriter(filePath, false);
			writer.write(String.format(ruleFormatter, nic, netmask, nic));
			writer.write("\n");
			writer.close();
		} catch (IOException e) {
			LOG.error(e, e);
		}
	}

	public static void setNat(String netInterface, boolean enabled) {
		if (OsUtils.isMacOsAtLeast("10.10")) {
			if (enabled) {
				Shell.run("pfctl -d", true);
				CommonUtils.sleepQuietly(10);
				Shell.run("pfctl -F all", true);
				CommonUtils.sleepQuietly(10);

				Shell.run("pfctl -f ./nat/nat-rules -e",
						true);
			} else {
				Shell.run("pfctl -d", true);
			}

		} else if (OsUtils.isMacOs()
				|| OsUtils.isFreeBsd()) {
			if (enabled) {
				Shell.run("natd -interface " + netInterface,
						true, true);
				Shell.run("ipfw -f flush", true, true);
				Shell
						.run("ipfw add divert natd all from any to any via "
								+ netInterface, true, true);
			} else {
				Shell.run("killall natd ", true, true);
			}

		} else {
			LOG.warn("Cann't support this platform's NAT configuration");
		}

	}

	private static boolean isIpv4Address(String value) {
		if (value == null) {
			return false;
		}
		String[] parts = value.split("\\.", -1);
		if (parts.length != 4) {
			return false;
		}
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i];
			if (part.length() == 0 || part.length() > 3) {
				return false;
			}
			for (int j = 0; j < part.length(); j++) {
				char c = part.charAt(j);
				if (c < '0' || c > '9') {
					return false;
				}
			}
			if (Integer.parseInt(part) > 255) {
				return false;
			}
		}
		return true;
	}

	private static boolean isValidRouteEntry(RouteEntry entry) {
		String gateway = entry.getGateway();
		return isIpv4Address(entry.getNetwork())
				&& isIpv4Address(entry.getNetmask())
				&& (gateway == null || gateway.isEmpty() || isIpv4Address(gateway));
	}

	public static void addRoute(RouteEntry entry) {
		if (!isValidRouteEntry(entry)) {
			LOG.warn("Invalid route entry, skipped:" + entry);
			return;
		}
		String cmd = "";
		int hostRoute = 0;
		String host = "";

		if (entry.getNetmask().equals("255.255.255.255")) {
			host = " -host ";
			hostRoute = 1;

		} else {
			host = " -net ";
		}
		cmd = "";

		if (OsUtils.isMacOs()
				|| OsUtils.isFreeBsd()) {
			cmd = "route -n add " + host + entry.getNetwork() + " "
					+ entry.getGateway()
					+ (hostRoute == 0 ? (" -netmask " + entry.getNetmask())
							: "");

			Shell
					.run(cmd, false, false);
		} else if (OsUtils.isLinux()) {
			cmd = "route -n add " + host + entry.getNetwork()
					+ (entry.getGateway() == null || entry.getGateway().isEmpty() ? "" : " gw " + entry.getGateway())
					+ (hostRoute == 0 ? (" netmask " + entry.getNetmask()) : "");
			if (entry.getMetric() != 0) {
				cmd = cmd + " metric " + entry.getMetric();
			}

			Shell.run(cmd, false);
		} else if (OsUtils.isSolaris()) {
			cmd = "route -n add " + host + entry.getNetwork() + " "
					+ entry.getGateway()
					+ (hostRoute == 0 ? (" netmask " + entry.getNetmask()) : "");
			if (entry.getMetric() != 0) {
				cmd += "  " + entry.getMetric();
			}

			Shell.run(cmd, false);
		} else if (OsUtils.isWindows()) {
			cmd = "route " + " add " + entry.getNetwork() + " MASK "
					+ entry.getNetmask() + " " + entry.getGateway();
			if (entry.getMetric() != 0) {
				cmd = cmd + " metric " + entry.getMetric();
			}

			Shell.run(cmd, false);
		} else {
			LOG.warn("Cann't support this platform's route configuration");

		}
		LOG.info("add route:" + entry);
		if (LOG.isDebugEnabled()) {
			LOG.debug("run route add command:" + cmd);
		}

	}

	public static void deleteRoute(RouteEntry entry) {
		if (!isValidRouteEntry(entry)) {
			LOG.warn("Invalid route entry, skipped:" + entry);
			return;
		}
		String cmd = "";
		int hostRoute = 0;
		String host = "";

		if (entry.getNetmask().equals("255.255.255.255")) {
			host = " -host ";
			hostRoute = 1;

		} else {
			host = " -net ";
		}
		cmd = "";

		if (OsUtils.isMacOs()
				|| OsUtils.isFreeBsd()) {
			cmd = "route -n delete " + host + entry.getNetwork() + " "
					+ entry.getGateway()
					+ (hostRoute == 0 ? (" -netmask " + entry.getNetmask())
							: "");

			Shell.run(cmd, false, true);
		} else if (OsUtils.isLinux()) {

			cmd = "route -n del " + host + entry.getNetwork()
					+ (entry.getGateway() == null || entry.getGateway().isEmpty() ? "" : " gw " + entry.getGateway())
					+ (hostRoute == 0 ? (" netmask " + entry.getNetmask()) : "");


			Shell.run(cmd, false);
		} else if (OsUtils.isSolaris()) {
			cmd = "route -n delete " + host + entry.getNetwork() + " "
					+ entry.getGateway()
					+ (hostRoute == 0 ? (" netmask " + entry.getNetmask()) : "");

			Shell.run(cmd, false);
		} else if (OsUtils.isWindows()) {
			if (entry.getNetmask() != null
					&& entry.getNetmask().equals("255.255.255.255")) {
				cmd = "route delete " + entry.getNetwork() + " MASK "
						+ entry.getNetmask() + " ";
			} else {
				cmd = "route delete " + entry.getNetwork() + " MASK "
						+ entry.getNetmask() + " " + entry.getGateway();
			}

			Shell.run(cmd, false);
		} else {
			LOG.warn("Cann't support this platform's route configuration");

		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("run route delete command:" + cmd);
		}
		LOG.info("delete route:" + entry);
	}

	public static void scheduleRouteRestore(final int delayMs) {
		Thread thread = new Thread() {
			public void run() {
				CommonUtils.sleepQuietly(delayMs);
				restoreRoutes();
			}
		};
		thread.start();
	}

	/**
	 * Re-adds the recorded routes; a default route is preceded by a host
	 * route to the local external address via the default gateway
	 */

	public static void restoreRoutes() {
		List routeList = ProgramState
				.getInstance().getRoutes();
		int size = routeList.size();
		for (int i = 0; i < size; i++) {
			RouteEntry entry = (RouteEntry) routeList.get(i);
			if (entry.getNetwork().equals("0.0.0.0")) {
				PeerInfo info = PeerInfo.getLocalInfo();
				InetAddress externalIp = info.getExternalAddress();
				if (externalIp != null
						&& AddressCheck.isPublic(externalIp.getHostAddress())) {
					RouteEntry gatewayRoute = new RouteEntry(externalIp
							.getHostAddress(), "255.255.255.255",
							TunTap.getInstance().defaultGateway, 20);
					addRoute(gatewayRoute);
					CommonUtils.sleepQuietly(100);
				}

			}
			addRoute(entry);
			if (i < size - 1) {
				CommonUtils.sleepQuietly(100);
			}
		}
	}

	public static boolean isDefaultRoute(RouteEntry entry) {
		return (entry.getNetwork().equals("0.0.0.0") && entry.getNetmask()
				.equals("0.0.0.0"));
	}

	/**
	 * delete all routes and restore the local route
	 */

	public static synchronized void clearRoutes() {

		List routeList = ProgramState
				.getInstance().getRoutes();
		int size = routeList.size();
		int defaultGateway = 0;
		for (int i = 0; i < size; i++) {
			RouteEntry entry = (RouteEntry) routeList.get(i); 
			// Don't delete the default route 0.0.0.0 0.0.0.0
			if (!isDefaultRoute(entry)) {
				deleteRoute(entry);
			}
		}
		routeList.clear();
		ProgramState.getInstance().saveRoutes("");
		PeerInfo localInfo = PeerInfo.getLocalInfo();
		fixRouteForHost(localInfo.getExternalAddress(), true);

	}

	/**
	 * apply network settings,including IPRouter and NAT.
	 */
	public static void applyNetworkSettings() {

		boolean enabledNat = _000o_2
				.oOOO("enableNAT", false);
		boolean enabledIPRouter = _000o_2
				.oOOO("enableIPRouter",
						false);

		try {
			if (enabledIPRouter) {
				RouteManager.setIpForwarding(true);
			} else {
				RouteManager.setIpForwarding(false);
			}
		} catch (Exception e) {
			LOG.error(e, e);

		}
		if ((OsUtils.isMacOs()
				|| OsUtils
						.isFreeBsd())) {
			if (_000o_2
					.oOOO("nat.useOSNAT", false)) {

				if (enabledNat) {
					String nic = _000o_2.oOOO("nat.natInterface", "").trim();

					if (nic.equals("")) {
						LOG.warn(_00oo00.I18n.get("vpn",
								"setNATInterfaceFirst"));
						return;
					}

					RouteManager.setNat(nic, true);

				} else {
					RouteManager.setNat("", false);
				}
			}
		}
		Firewall.applyNat();

	}

	public static String getDefaultGateway() {

		String gateway = null;
		String originalDefaultGateway = _000o_2
				.oOOO("originalDefaultGateway", "");
		if (!originalDefaultGateway.isEmpty()) {
			return originalDefaultGateway;
		}

		if (OsUtils.isMacOs()
				|| OsUtils.isLinux()) {
			int retryTimes = 0;
			while (true) {
				String[] cmdMac = {
						"sh",
						"-c",
						"route -n get default | grep gateway | awk {'print $2'}" };

				String[] cmdLinux = { "sh", "-c",
						"ip route | grep default | awk {'print $3'}" };

				String[] realCmd = null;
				if (OsUtils.isMacOs()) {
					realCmd = cmdMac;
				} else {
					realCmd = cmdLinux;
				}
				String ret = Shell.output(false, realCmd);
				StringTokenizer tok = new StringTokenizer(ret);
				try {
					gateway = tok.nextToken();
					if (gateway != null && !gateway.isEmpty()) {
						return gateway;
					}
				} catch (Throwable t) {
					LOG
							.debug("Can't find default gateway. The command return:"
									+ ret);
					CommonUtils.sleepQuietly(1000);
					retryTimes++;
					if (retryTimes > 3) {
						LOG
								.warn("Can't find system original default gateway, please configure \"originalDefaultGateway\" in config_server.properties file.");
						LOG.warn("Can't find default gateway. The command return:"
								+ ret);
						break;

					}

				}
			}
		} else {
			LOG.error("Can't support this OS to get default gateway.The current OS:"
					+ OsUtils.getOsName()
					+ ":"
					+ OsUtils.getOsVersion());
		}

		return gateway;
	}

	public static void printDefaultGateway(String[] args) {
		try {
			String gateway = RouteManager.getDefaultGateway();
			System.out.printf("The gateway is %s\n", gateway);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
