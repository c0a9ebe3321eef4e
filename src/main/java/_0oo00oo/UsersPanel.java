package _0oo00oo;

import com.elviro.vpn.gui.MainFrame;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The users tab of the server's main frame.
 */
public class UsersPanel extends JPanel {
	private static UsersPanel instance = null;

	public static synchronized UsersPanel getInstance() {
		if (instance == null) {
			instance = new UsersPanel();
		}
		return instance;
	}

	private UsersPanel() {
		super(new BorderLayout());
		add(new JScrollPane(new JTable(_000oooo.UsersTableModel.getInstance())));
	}

	/**
	 * Puts the tab in the main frame
	 */
	public void initData() {
		MainFrame.getInstance().addTab("Users", this);
	}
}
