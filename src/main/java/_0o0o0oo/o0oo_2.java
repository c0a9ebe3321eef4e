package _0o0o0oo;

import com.elviro.vpn.gui._0o0o0_2;
import com.elviro.vpn.gui.o00o0_2;

import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

/**
 * The icon of the client in the system tray: it brings the main frame back.
 */
public class o0oo_2 {
	private static Logger LOG = _0000.LogFactory.getLogger(o0oo_2.class);

	private static o0oo_2 instance = new o0oo_2();

	public static o0oo_2 o0Oo() {
		return instance;
	}

	/**
	 * Adds the icon to the tray, where the system has one
	 */
	public void O00O() {
		if (!SystemTray.isSupported()) {
			LOG.info("No system tray here");
			return;
		}
		TrayIcon icon = new TrayIcon(_0o0o0_2.oooO("logo").getImage(), "VPN-X");
		icon.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				o00o0_2.oOoo().setVisible(true);
				o00o0_2.oOoo().toFront();
			}
		});
		try {
			SystemTray.getSystemTray().add(icon);
		} catch (Exception ex) {
			LOG.warn(ex);
		}
	}
}
