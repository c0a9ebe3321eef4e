package _0o0o0;

import org.apache.log4j.Logger;

/**
 * The version of the VPN-X protocol this program speaks.
 */
public class ProtocolVersion {
	private static Logger LOG = _0000.LogFactory.getLogger(ProtocolVersion.class);

	private static String version = null;

	public static void set(String protocolVersion) {
		version = protocolVersion;
		LOG.info("VPN-X protocol " + version);
	}
}
