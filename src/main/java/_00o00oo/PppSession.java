package _00o00oo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A PPP session of a peer: its CHAP challenge, the authentication protocols
 * the peer offers and the user it authenticated as.
 */
public class PppSession {
	private static Map<Integer, PppSession> sessions = new ConcurrentHashMap<Integer, PppSession>();

	private String peer = null;
	private byte[] challenge = null;
	private List<Short> authProtocols = new ArrayList<Short>();
	private String user = null;

	/**
	 * Creates the session and registers it under its id
	 */
	public PppSession(int id, String peer) {
		this.peer = peer;
		sessions.put(id, this);
	}

	/**
	 * @return the session of the id, null if none
	 */
	public static PppSession get(int id) {
		return sessions.get(id);
	}

	public void setChallenge(byte[] challenge) {
		this.challenge = challenge;
	}

	public byte[] getChallenge() {
		return challenge;
	}

	/**
	 * @return the authentication protocols the peer offers
	 */
	public List<Short> getAuthProtocols() {
		return authProtocols;
	}

	/**
	 * Records the user the peer authenticated as
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the peer of this session
	 */
	public String getPeer() {
		return peer;
	}
}
