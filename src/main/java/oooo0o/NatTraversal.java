package oooo0o;

/**
 * IKE over UDP 4500.
 */
public class NatTraversal {
	/** the non-ESP marker before an IKE message on port 4500 */
	public static final byte[] NON_ESP_MARKER = { 0, 0, 0, 0 };
}
