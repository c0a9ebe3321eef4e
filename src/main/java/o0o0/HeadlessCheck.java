package o0o0;

import javax.swing.JFileChooser;

public class HeadlessCheck {
	// A file chooser cannot be created without a usable display
	public static boolean isHeadless() {

		try {
			new JFileChooser();
			return false;
		} catch (RuntimeException e) {
			return true;
		}
	}
}
