package _00o00oo;

import _0o0o0o.PppFrame;

/**
 * A PPP frame received in a session.
 */
public class _0o00_2 {
	private int sessionId;
	private PppFrame frame;

	public _0o00_2(int sessionId, PppFrame frame) {
		this.sessionId = sessionId;
		this.frame = frame;
	}

	public int _0Ooo() {
		return sessionId;
	}

	public PppFrame oOOo() {
		return frame;
	}
}
