package com.elviro.vpn.gui;

import _00ooo0._0o0o_2;

import com.elviro.vpn.common.ProgramState;
import com.elviro.vpn.common.rpc.GuiService;

import java.awt.EventQueue;

/**
 * The GUI's periodic task: shows in the main frame whether the VPN core runs (here or as a service).
 */
public class CoreStateTask extends _0o0o_2 {
	private static CoreStateTask instance = new CoreStateTask();

	public static CoreStateTask getInstance() {
		return instance;
	}

	public void OOOo() {
		final MainFrame frame = MainFrame.getInstance();
		if (frame == null) {
			return;
		}
		final String state = ProgramState.getInstance().isServiceMode()
				? GuiService.getInstance().role() != null ? "VPN core runs as a service" : "VPN core service stopped"
				: com.elviro.vpn.common._0o0o_2.o0O0().isRunning() ? "VPN core running" : "VPN core stopped";
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				frame.showState(state);
			}
		});
	}
}
