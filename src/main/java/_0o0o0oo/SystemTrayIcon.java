package _0o0o0oo;

import com.elviro.vpn.gui.Images;
import com.elviro.vpn.gui.MainFrame;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * The icon of the client in the system tray: it brings the main frame back.
 */
public class SystemTrayIcon {
	private static Logger LOG = _0000.LogFactory.getLogger(SystemTrayIcon.class);

	private static SystemTrayIcon instance = new SystemTrayIcon();

	public static SystemTrayIcon getInstance() {
		return instance;
	}

	/**
	 * Adds the icon to the tray, where the system has one
	 */
	public void install() {
		if (!SystemTray.isSupported()) {
			LOG.info("No system tray here");
			return;
		}
		TrayIcon icon = new TrayIcon(Images.get("logo").getImage(), "VPN-X");
		icon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MainFrame.getInstance().setVisible(true);
				MainFrame.getInstance().toFront();
			}
		});
		try {
			SystemTray.getSystemTray().add(icon);
		} catch (Exception ex) {
			LOG.warn(ex);
		}
	}
}
