package _00oo0o00;

import com.elviro.vpn.common._000o_2;
import com.elviro.vpn.gui.MainFrame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the place of the main frame in the settings gui.frameLocationX and gui.frameLocationY.
 */
public class FramePlaceKeeper extends ComponentAdapter {
	private static FramePlaceKeeper instance = null;

	/**
	 * @return the keeper of the main frame, null while there is no frame
	 */
	public static synchronized FramePlaceKeeper getInstance() {
		if (instance == null && MainFrame.getInstance() != null) {
			instance = new FramePlaceKeeper();
		}
		return instance;
	}

	/**
	 * Starts keeping the place
	 */
	public void start() {
		MainFrame.getInstance().addComponentListener(this);
	}

	public void componentMoved(ComponentEvent e) {
		_000o_2.config().setInt("gui.frameLocationX", e.getComponent().getX());
		_000o_2.config().setInt("gui.frameLocationY", e.getComponent().getY());
	}
}
