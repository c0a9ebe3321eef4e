package _00oo0000o;

import com.elviro.common.ConfigUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * An IPv4 Route information，Including destination address network, subnet
 * mask netmask, next hop address gateway
 * 
 */
public class RouteEntry {
	private String network = "";
	private String netmask = "";
	private String gateway = "";
	private int metric = 0;
	private boolean reserved = false;

	public static List<RouteEntry> parse(String routeString) {
		List list = new LinkedList();
		String[] subnets = routeString.split(";");
		for (int i = 0; i < subnets.length; i++) {
			if (subnets[i] == null || subnets[i].equals("")) {
				continue;
			}
			String network = ConfigUtil.getValue(subnets[i], "network");
			String netmask = ConfigUtil.getValue(subnets[i], "netmask");
			String gateway = ConfigUtil.getValue(subnets[i], "gateway");
			int metric = 0;
			if (ConfigUtil.getValue(subnets[i], "metric") != null) {
				metric = ConfigUtil.getInt(subnets[i], "metric");
			}
			RouteEntry route_entry = new RouteEntry(network, netmask, gateway,
					metric);
			list.add(route_entry);
		}
		return list;
	}
   

	public String toString() {
		String tmp = "";
		tmp+="network="+getNetwork()+",";
		tmp+="netmask="+getNetmask()+",";
		tmp+="gateway="+getGateway()+",";
		tmp+="metric="+getMetric()+";";
		return tmp;
	}

	public static String listToString(List list) {
		String tmp = "";
		int size = list.size();
		for (int i = 0; i < size; i++) {
		    RouteEntry rentry=(RouteEntry) list.get(i);
			tmp+="network="+rentry.getNetwork()+",";
			tmp+="netmask="+rentry.getNetmask()+",";
			tmp+="gateway="+rentry.getGateway()+",";
			tmp+="metric="+rentry.getMetric()+";";
		}

		return tmp;
	}

	/**
	 * 
	 * @param network
	 *            Destination network address
	 * @param netmask
	 *            Destination network mask
	 * @param gateway
	 *            Next hop address
	 */
	public RouteEntry(String network, String netmask, String gateway) {
		super();

		this.network = network;
		this.netmask = netmask;
		this.gateway = gateway;
		this.metric = 0;
	}

	public RouteEntry(String network, String netmask, String gateway,
			int metric) {
		super();
		this.network = network;
		this.netmask = netmask;
		this.gateway = gateway;
		this.metric = metric;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof RouteEntry))
			return false;
		RouteEntry other = (RouteEntry) obj;
		if (other.network.equals(network) && other.netmask.equals(netmask)
				&& other.gateway.equals(gateway)) {
			return true;
		} else {
			return false;
		}

	}
   

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public int getMetric() {
		return metric;
	}

	public void setMetric(int metric) {
		this.metric = metric;
	}

	public String getNetmask() {
		return netmask;
	}

	public void setNetmask(String netmask) {
		this.netmask = netmask;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	

}
