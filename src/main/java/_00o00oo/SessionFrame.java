package _00o00oo;

import _0o0o0o.PppFrame;

/**
 * A PPP frame received in a session.
 */
public class SessionFrame {
	private int sessionId;
	private PppFrame frame;

	public SessionFrame(int sessionId, PppFrame frame) {
		this.sessionId = sessionId;
		this.frame = frame;
	}

	public int getSessionId() {
		return sessionId;
	}

	public PppFrame getFrame() {
		return frame;
	}
}
