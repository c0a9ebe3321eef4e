/*
 * Holds a network endpoint as host, port and protocol label, and converts lists of them to and
 * from a semicolon-separated config string. Equality and hashing look only at port and protocol
 * family, so endpoints on different hosts compare equal when port and family match.
 */
package oo0o0;

import com.elviro.common.ConfigUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Class     : Address
 */
public class Address {

	private String hostAddress = null;
	private int port = 0;
	private String protocol = "";
	private InetAddress inetAddress=null;
	
	/**
	 * 
	 * @param inetAddress Internet address
	 * @param port port number
	 */
	public Address(InetAddress inetAddress,int port) {
		this(inetAddress,port,"");
	}
	
    public Address(InetAddress inetAddress,int port, String proto) {
    	this.inetAddress=inetAddress;
    	// A null address leaves hostAddress null, which toString then prints as
    	// "null/port(proto)".
    	if(inetAddress!=null)
    	   this.hostAddress = inetAddress.getHostAddress();
		this.port = port;
		this.protocol = proto;
	}
	public String toString() {
		return hostAddress+"/"+port+"(" + protocol + ")";
	}
	public InetAddress getInetAddress(){
		return this.inetAddress;
	}
	/**
	 * hostAddress is copied only in the constructor, so setting a new InetAddress here leaves
	 * getHostAddress returning the old text.
	 */
	public void setInetAddress(InetAddress address){
		this.inetAddress=address;
	}
	public String getHostAddress() {
		return hostAddress;
	}
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getProtocol(){
		return this.protocol;
	}
	public void setProtocol(String proto){
		this.protocol = proto;
	}
	/**
	 * Host is ignored. Protocols match if equal, if both start with "tcp" ignoring case, or if
	 * both contain "udp"; so "TCP(SSL/TLS)" and "tcp" on 443 are equal, as are "rudp" and "udp" on
	 * 500.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Address)) {
			return false;
		}
		
		Address addr = (Address)obj;
		
		if((addr.getProtocol().equals(this.protocol)  ||
			addr.getProtocol().toLowerCase().startsWith("tcp") && this.protocol.toLowerCase().startsWith("tcp") ||
			addr.getProtocol().toLowerCase().indexOf("udp") >= 0 && protocol.toLowerCase().indexOf("udp") >= 0) 	&& addr.getPort()==this.port)
			return true;
		else
			return false;
	}
	
	/**
	 * Port alone keeps hashing consistent with equals, which never equates different ports.
	 */
	public int hashCode() {
		return port;
	}

	/**
	 * Each ';'-separated entry yields one Address with no host; a missing protocol becomes "udp",
	 * and a missing or non-numeric port makes Integer.parseInt throw.
	 */
	public static List<Address> parse(String list) {
		List list1 = new ArrayList<Address>(0);
		String[] entry = list.split(";");
		
		for(int i = 0; i < entry.length; i++) {
			String protocol = ConfigUtil.getValue(entry[i], "protocol");
			if(protocol==null) {
				protocol = "udp";
			}
			
			int port = Integer.parseInt(ConfigUtil.getValue(entry[i], "port"));
			
			list1.add(new Address(null, port, protocol));
		}
		
		return list1;
	}
	
	/**
	 * Writes "protocol=P,port=N;" per entry, each ending in the ';' that parse splits on; hosts
	 * are dropped and an empty list gives "".
	 */
	public static String toConfigString(List list) {
		String buf = "";
		int size = list.size();
		for(int i = 0; i < size; i++) {
			Address addr = (Address)list.get(i);
			
			buf += "protocol=" + addr.getProtocol() + ",port=" + addr.getPort() + ";";
		}
		
		return buf;
	}
}
