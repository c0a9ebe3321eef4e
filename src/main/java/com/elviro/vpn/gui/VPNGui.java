package com.elviro.vpn.gui;

import _0o0o0.ProtocolVersion;

import _0o0oo0.RpcService;

import _0oo00oo.UsersPanel;

import com.elviro.common.OsUtils;
import com.elviro.common.CommonUtils;
import com.elviro.vpn.common.ProgramState;
import com.elviro.vpn.common.rpc.GuiService;
import com.elviro.vpn.common.type.PeerInfo;

import java.awt.Point;
import java.security.Security;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import o0oo0.WindowsChecks;

import oo000o.ProxiesPanel;

import oooo.DataAccess;

import org.apache.log4j.Logger;

/**
 * Entry point of the GUI. Only the first argument is read: "servermode" (trimmed, any case)
 * selects server mode, anything else keeps client mode.
 */
public class VPNGui {
  private static Logger logger = _0000.LogFactory.getLogger(VPNGui.class);
  private static int runMode = ProgramState.MODE_CLIENT;
  private static int serverPort = 39880;

  public VPNGui() {
  }

  /**
   * Startup runs on its own thread so that main can go on to wait for the local peer information.
   */
  public static void init() {
    StartupThread startup = new StartupThread();
    startup.start();
  }

  /**
   * On macOS the configured look and feel is always overridden: dark mode picks Darcula and sets
   * gui.appearance to dark. Elsewhere "auto" maps to the system look and feel. Any failure is
   * logged, and the font size is still applied.
   */
  private static void initLookAndFeel() {
    try {
      String lookAndFeelName = com.elviro.vpn.common._000o_2.oOOO("gui.lookAndFeelName", UIManager.getSystemLookAndFeelClassName());
      if (OsUtils.isMacOs()) {
        if (oo00000.MacLook.isDarkMode()) {
          lookAndFeelName = "com.bulenkov.darcula.DarculaLaf";
          System.setProperty("gui.appearance", "dark");
        } else {
          lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
        }
      } else {
        if (lookAndFeelName.equalsIgnoreCase("auto")) {
          lookAndFeelName = UIManager.getSystemLookAndFeelClassName();
        }
      }
      // If the named look and feel cannot be loaded, fall back to the system one instead of
      // aborting.
      try {
        UIManager.setLookAndFeel(lookAndFeelName);
      } catch (Exception ex2) {
        logger.warn(ex2);
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
    } catch (Exception ex3) {
      logger.error(ex3, ex3);
    }
    if (com.elviro.vpn.common._000o_2.oOOO("gui.changeFontForChinese", true)) {
      // Taiwan and Hong Kong locales get 13 pt, all others 12 pt.
      if (Locale.getDefault().getCountry().equals("TW") || Locale.getDefault().getCountry().equals("HK")) {
        CommonUtils.setDefaultFontSize(13);
      } else {
        CommonUtils.setDefaultFontSize(12);
      }
    }
  }

  public static void main(String[] args) {
    ProgramState.getInstance().setGuiPresent(true);
    String testProperty = System.getProperty("testl4j");
    if (testProperty != null) {
      JOptionPane.showMessageDialog(null, testProperty, "message", JOptionPane.INFORMATION_MESSAGE);
    }
    if (args.length > 0) {
      if (args[0].trim().equalsIgnoreCase("servermode")) {
        runMode = ProgramState.MODE_SERVER;
        ProgramState.getInstance().setRunMode(runMode);
        if (ProgramState.getInstance().isServiceMode()) {
          ;
        } else if (!oo0o00.SingleInstance.acquire(serverPort)) {
          oo0o00.SingleInstance.send("show vpnx");

          try {
            Thread.sleep(5000L);
            if (!oo0o00.SingleInstance.acquire(serverPort)) {
              if (com.elviro.vpn.common._000o_2.oOOO("showServerRunningWarning", true)) {
                VPNGui.initLookAndFeel();

                JOptionPane
                    .showMessageDialog(null, _00oo00.I18n.get("vpn", "anotherVPNXServerRunning"),
                    _00oo00.I18n.get("message"), JOptionPane.INFORMATION_MESSAGE);
              }
              System.exit(0);
            }
          } catch (InterruptedException ex) {
          }
        }
        if (ProgramState.getInstance().isServiceMode()) {
          // Offer to start the vpnxserver service only when this process holds the port and the
          // service is installed but not running.
          if (oo0o00.SingleInstance.acquire(serverPort) &&
              ooo000.WindowsServices.getInstance().isInstalled("vpnxserver") &&
              ooo000.WindowsServices.getInstance().getState("vpnxserver") != ooo000.WindowsServices.RUNNING) {
            VPNGui.initLookAndFeel();

            if (JOptionPane
                .showConfirmDialog(MainFrame.getInstance(), _00oo00.I18n.get("vpn", "startVPNServiceConfirm"),
                _00oo00.I18n.get("confirm"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
              ooo000.WindowsServices.getInstance().start("vpnxserver");
            }
          }
        }
      } else {
        // Only reached with a first argument other than "servermode". This sets the Java DNS cache
        // TTL to 0, so names are looked up again each time.
        Security.setProperty("networkaddress.cache.ttl", "0");
        _0000.LogFactory.configure("logconfig_client.properties");
      }
    } else {
      _0000.LogFactory.configure("logconfig_client.properties");
    }
    // The run mode must be set before any isClient check below.
    ProgramState.getInstance().setRunMode(runMode);
    if (!ProgramState.getInstance().isClient() &&
        _0ooooo0.RpcSettings.isEnabled()) {
      ProgramState.getInstance().setServiceStarted(true);
      RpcService.getInstance().start();
    }

    ProtocolVersion.set("2.5");
    if (OsUtils.isWindows()) {
      WindowsChecks.checkAdminRights();
      // Make sure the Windows RemoteRegistry service is enabled and running
      _0o0ooo.Shell.runAll(false,new String[] {_0o0ooo.Shell.systemFolder() +
                   "sc config RemoteRegistry start= auto", _0o0ooo.Shell.systemFolder() +
                   "sc start RemoteRegistry", });
    }

    // Fetch the logger again after logging has been configured.
    logger = _0000.LogFactory.getLogger(VPNGui.class);
    if (logger.isDebugEnabled()) {
      if (args.length > 0) {
        for (int i = 0; i < args.length; i++) {
          logger.debug("Arg " + i + ": " + args[i]);
        }
      }
      logger.debug("Run Mode:" + runMode);
    }
    if (OsUtils.isMacOs()) {
      oo00000.MacLook.useScreenMenuBar();
    }
    VPNGui.initLookAndFeel();

    MainFrame mainFrame = null;
    _00oo00.I18n.get("about", "productName");
    String versionString = _00oo00.I18n.get("about", "version") + " " + _00oo00.I18n.get("about",
        "versionNumber");
    // 0 means no auto-login was tried and 1 means it was. loginSucceeded only counts when this is
    // 1.
    int autoLoginState = 0;
    boolean loginSucceeded = false;
    _00ooo0.TaskRunner.getInstance().schedule(CoreStateTask.getInstance());

    LoginDialog loginWindow = null;
    ProgramState.loadRoutes();
    StatusBar.getInstance().showText("ElviRo " + _00oo00.I18n.get("about", "productPolicy"));
    if (ProgramState.getInstance().isClient()) {
      boolean serviceCheck = true;
      String checkService = System.getProperty("checkService");
      if ( (checkService != null) && checkService.equalsIgnoreCase("false")) {
        serviceCheck = false;
      }

      mainFrame = new MainFrame();
      MainFrame.getInstance().setTitle("VPN-X " + _00oo00.I18n.get("client") + "---" + versionString);
      MainFrame.getInstance().setHeader(MainFrame.getInstance().getTitle());
      loginWindow = LoginDialog.create(MainFrame.getInstance());
      CommonUtils.placeComponent(mainFrame, new Point(com.elviro.vpn.common._000o_2.Oooo("gui.frameLocationX", 0), com.elviro.vpn.common._000o_2.Oooo("gui.frameLocationY", 0)));

      if ( (com.elviro.vpn.common._000o_2.oOOO("autoLogin", false))) {
        autoLoginState = 1;
        ProgramState.getInstance().setAutoLogin(true);
        loginSucceeded = loginWindow.autoLogin();
      } else {
        mainFrame.setVisible(true);
        loginWindow.setVisible(true);
      }
      _0o0o0oo.SystemTrayIcon.getInstance().install();
    } else {
      if (OsUtils.isWindows()) {
      }
      // A server GUI without a MainFrame cannot continue, so it exits with status -1.
      try {
        mainFrame = new MainFrame();
      } catch (Exception ex1) {
        logger.error(ex1, ex1);
        JOptionPane.showMessageDialog(null, _00oo00.I18n.get("vpn", "coreServiceInactive"), _00oo00.I18n.get("error"),
                                      JOptionPane.ERROR_MESSAGE);
        System.exit( -1);
      }

      MainFrame.getInstance().setTitle("VPN-X " + _00oo00.I18n.get("server") + "---" + versionString);
      MainFrame.getInstance().setHeader(MainFrame.getInstance().getTitle());
      UsersPanel.getInstance().initData();
      CommonUtils.centerComponent(mainFrame);
    }
    com.elviro.common.ui.FrameDialog.setOwnerFrame(mainFrame);
    // On Windows 9x, hideMainFrame decides. A client with auto-login is hidden on success and
    // shown after a failure only if showMainFrameWhenLoginFailed is set. A server is hidden when
    // vpnxserver is installed, otherwise hideMainFrame decides. Other systems always show the
    // frame.
    if (OsUtils.isWindows()) {
      if (OsUtils.isWindows9x()) {
        if (com.elviro.vpn.common._000o_2.oOOO("hideMainFrame", false)) {
          mainFrame.setVisible(false);
        } else {
          mainFrame.setVisible(true);
        }
      } else {
        if (ProgramState.getInstance().isClient()) {
          if (autoLoginState != 0) {
            if (loginSucceeded) {
              mainFrame.setVisible(false);
            } else {
              if (com.elviro.vpn.common._000o_2.oOOO("showMainFrameWhenLoginFailed", false)) {
                mainFrame.setVisible(true);
              } else {
                mainFrame.setVisible(false);
              }
            }
          } else {
            mainFrame.setVisible(true);
          }
        } else {
          if (ooo000.WindowsServices.getInstance().isInstalled("vpnxserver")) {
            mainFrame.setVisible(false);
          } else {
            if (com.elviro.vpn.common._000o_2.oOOO("hideMainFrame", false)) {
              mainFrame.setVisible(false);
            } else {
              mainFrame.setVisible(true);
            }
          }
        }
      }
    } else {
      mainFrame.setVisible(true);
    }

    // loginWindow is non-null only on the client path, so this must stay guarded by isClient.
    if (ProgramState.getInstance().isClient() &&
        autoLoginState == 0) {
      loginWindow.toFront();
    }

    if (!ProgramState.getInstance().isClient()) {

      oo0o00.SingleInstance.setFrame(mainFrame);
      init();

      // Wait until the local peer information has been initialized
      while (PeerInfo.getLocalInfo().isClient()) {
        try {
          Thread.sleep(500);
          if (logger.isDebugEnabled()) {
            logger.debug("Waiting for initialization local peer inforamtion.");
          }
        } catch (InterruptedException ex5) {
        }
      }

      _000oooo.UsersTableModel.getInstance().initData();
      _000oooo.UsersRefresh.getInstance().start();
      ProxiesPanel.getInstance().initData();
      if (_00oo0o00.FramePlaceKeeper.getInstance() != null) {
        _00oo0o00.FramePlaceKeeper.getInstance().start();
      }

      // Marked started only after the data panels are loaded.
      ProgramState.getInstance().setCoreStarted(true);
      if (runMode == ProgramState.MODE_SERVER) {
        // The hook sends SHUTDOWN to the database, then waits 3 s before the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
          public void run() {
            DataAccess.executeSql("SHUTDOWN");
            try {
              Thread.sleep(3000);
            } catch (InterruptedException ex) {
              ex.printStackTrace();
            }
          }
        });
      }
    }

  }

  private static class StartupThread extends Thread {

    public StartupThread() {
    }

    /**
     * Clients and non-service servers start the same task, while service mode starts GuiService
     * instead.
     */
    public void run() {
      if(ProgramState.getInstance().isClient()) {
        com.elviro.vpn.common._0o0o_2.o0O0().start();
      } else if(ProgramState.getInstance().isServiceMode()) {
        GuiService.getInstance().startService();
      } else {
        com.elviro.vpn.common._0o0o_2.o0O0().start();
      }
    }

  }

}
