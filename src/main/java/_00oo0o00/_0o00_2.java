package _00oo0o00;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.gui.o00o0_2;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the place of the main frame in the settings gui.frameLocationX and gui.frameLocationY.
 */
public class _0o00_2 extends ComponentAdapter {
	private static _0o00_2 instance = null;

	/**
	 * @return the keeper of the main frame, null while there is no frame
	 */
	public static synchronized _0o00_2 Oo00() {
		if (instance == null && o00o0_2.oOoo() != null) {
			instance = new _0o00_2();
		}
		return instance;
	}

	/**
	 * Starts keeping the place
	 */
	public void oOOO() {
		o00o0_2.oOoo().addComponentListener(this);
	}

	public void componentMoved(ComponentEvent e) {
		_000o_2.config().setInt("gui.frameLocationX", e.getComponent().getX());
		_000o_2.config().setInt("gui.frameLocationY", e.getComponent().getY());
	}
}
