package oooo0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import ooo00.ProxyManager;
import ooo00.ProxyManagerTest;

import org.junit.Test;

public class TableActionMenuTest {

	@Test
	public void menuStartsStopsAndDeletesTheSelectedInstances() throws Exception {
		PrintWriter out = new PrintWriter(new FileWriter(new File(System.getProperty("user.dir"), "proxy.properties")));
		out.println("main.autoStartServices=tcp_forward_proxy(1);");
		out.println("tcp_forward_proxy.listenAddr=127.0.0.1");
		out.println("tcp_forward_proxy.serverPort=" + ProxyManagerTest.startTcpEcho());
		out.println("tcp_forward_proxy(0).serverName=first");
		out.println("tcp_forward_proxy(0).listenPort=" + ProxyManagerTest.freePort());
		out.println("tcp_forward_proxy(1).serverName=second");
		out.println("tcp_forward_proxy(1).listenPort=" + ProxyManagerTest.freePort());
		out.close();
		ProxyManager.load(true);
		ProxyTableModel model = new ProxyTableModel();
		model.load();
		assertEquals(2, model.getRowCount());
		JTable table = new JTable(model);
		TableActionMenu menu = new TableActionMenu(table);
		assertEquals(-1, menu.selectionState());

		table.setRowSelectionInterval(0, 0);
		assertEquals(0, menu.selectionState());
		menu.runSelected();
		SwingUtilities.invokeAndWait(() -> {
		});
		String first = ((ProxyInstance) model.getRow(0)).getName();
		assertTrue(ProxyManager.isServerStarted(first));
		assertEquals(1, menu.selectionState());
		table.setRowSelectionInterval(0, 1);
		assertEquals(2, menu.selectionState());
		table.setRowSelectionInterval(0, 0);
		menu.runSelected();
		SwingUtilities.invokeAndWait(() -> {
		});
		assertFalse(ProxyManager.isServerStarted(first));

		table.setRowSelectionInterval(0, 1);
		menu.runSelected();
		SwingUtilities.invokeAndWait(() -> {
		});
		menu.delete();
		assertEquals(0, model.getRowCount());
		assertFalse(ProxyManager.isServerStarted("tcp_forward_proxy(0)"));
		assertFalse(ProxyManager.isServerStarted("tcp_forward_proxy(1)"));
		ProxyManager.load(true);
		assertNull(ProxyManager.getProperties().getProperty("tcp_forward_proxy(0).serverName"));
		assertFalse(ProxyManager.isAutoStart("tcp_forward_proxy(1)"));
		assertEquals("127.0.0.1", ProxyManager.getProperties().getProperty("tcp_forward_proxy.listenAddr"));
	}
}
