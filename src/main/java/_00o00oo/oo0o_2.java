package _00o00oo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A PPP session of a peer: its CHAP challenge, the authentication protocols
 * the peer offers and the user it authenticated as.
 */
public class oo0o_2 {
	private static Map<Integer, oo0o_2> sessions = new ConcurrentHashMap<Integer, oo0o_2>();

	private String peer = null;
	private byte[] challenge = null;
	private List<Short> authProtocols = new ArrayList<Short>();
	private String user = null;

	/**
	 * Creates the session and registers it under its id
	 */
	public oo0o_2(int id, String peer) {
		this.peer = peer;
		sessions.put(id, this);
	}

	/**
	 * @return the session of the id, null if none
	 */
	public static oo0o_2 O0o0(int id) {
		return sessions.get(id);
	}

	public void OOoo(byte[] challenge) {
		this.challenge = challenge;
	}

	public byte[] _00Oo() {
		return challenge;
	}

	/**
	 * @return the authentication protocols the peer offers
	 */
	public List<Short> O0o0() {
		return authProtocols;
	}

	/**
	 * Records the user the peer authenticated as
	 */
	public void o0o0(String user) {
		this.user = user;
	}

	/**
	 * @return the peer of this session
	 */
	public String o0o0() {
		return peer;
	}
}
