package _00o0oo;

import java.io.Serializable;

/**
 * A row of the proxy status table: service alias, its server name and its state.
 */
public class _0ooo_2 implements Serializable {
	private String alias;

	private String name;

	/** 0 stopped, 1 started */
	private int state;

	public _0ooo_2(String alias, String name, int state) {
		this.alias = alias;
		this.name = name;
		this.state = state;
	}

	/**
	 * Sets the state: 0 stopped, 1 started
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
