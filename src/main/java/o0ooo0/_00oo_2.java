package o0ooo0;

import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;

import com.elviro.vpn.common._000o_2;

/**
 * Asks an NTP server for the time. The setting ntpServer (host or host:port)
 * replaces the servers the callers name.
 */
public class _00oo_2 {

	/**
	 * @return the server's time in ms, 0 when it can't be reached
	 */
	public static long oooO(String host) {
		String server = _000o_2.oOOO("ntpServer", host);
		int colon = server.indexOf(':');
		NTPUDPClient client = new NTPUDPClient();
		client.setDefaultTimeout(java.time.Duration.ofSeconds(3));
		try {
			InetAddress address = InetAddress.getByName(colon < 0 ? server : server.substring(0, colon));
			int port = colon < 0 ? 123 : Integer.parseInt(server.substring(colon + 1));
			return client.getTime(address, port).getMessage().getTransmitTimeStamp().getTime();
		} catch (Exception e) {
			return 0;
		} finally {
			client.close();
		}
	}
}
