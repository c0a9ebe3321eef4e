package _0o0o0;

import org.apache.log4j.Logger;

/**
 * The version of the VPN-X protocol this program speaks.
 */
public class oooo_2 {
	private static Logger LOG = _0000.LogFactory.getLogger(oooo_2.class);

	private static String version = null;

	public static void OOoO(String protocolVersion) {
		version = protocolVersion;
		LOG.info("VPN-X protocol " + version);
	}
}
