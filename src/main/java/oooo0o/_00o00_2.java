package oooo0o;

/**
 * IKE over UDP 4500.
 */
public class _00o00_2 {
	/** the non-ESP marker before an IKE message on port 4500 */
	public static final byte[] O00o = { 0, 0, 0, 0 };
}
