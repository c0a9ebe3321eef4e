package _0oo00oo;

import com.elviro.vpn.gui.o00o0_2;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The users tab of the server's main frame.
 */
public class _0oo0_2 extends JPanel {
	private static _0oo0_2 instance = null;

	public static synchronized _0oo0_2 OOOo0o() {
		if (instance == null) {
			instance = new _0oo0_2();
		}
		return instance;
	}

	private _0oo0_2() {
		super(new BorderLayout());
		add(new JScrollPane(new JTable(_000oooo._0o0o_2.oOoo0())));
	}

	/**
	 * Puts the tab in the main frame
	 */
	public void initData() {
		o00o0_2.oOoo().addTab("Users", this);
	}
}
