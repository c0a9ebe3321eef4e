package ooo00o;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The pop up menu of a table of row objects: the subclass's items (built in buildMenu()), then the run
 * item (runSelected()), Add (add()), Edit (edit()) and Delete (delete()).
 */
public abstract class TablePopupMenu extends MouseAdapter {
	/** the table */
	protected JTable table;

	/** the rows of the table */
	protected RowTableModel model;

	/** the menu, built by buildMenu() */
	protected JPopupMenu menu = null;

	/** runs runSelected() on the selected rows */
	protected JMenuItem runItem = new JMenuItem("Run");

	private JMenuItem[] items = { runItem, new JMenuItem("Add"), new JMenuItem("Edit"), new JMenuItem("Delete") };

	public TablePopupMenu(JTable table) {
		this.table = table;
		model = (RowTableModel) table.getModel();
		table.addMouseListener(this);
		for (int i = 0; i < items.length; i++) {
			final int item = i;
			items[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (item == 0) {
						runSelected();
					} else if (item == 1) {
						add();
					} else if (item == 2) {
						edit();
					} else {
						delete();
					}
				}
			});
		}
	}

	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		if (row >= 0 && !table.isRowSelected(row)) {
			table.setRowSelectionInterval(row, row);
		}
		buildMenu();
		if (menu.getComponentIndex(items[0]) < 0) {
			menu.addSeparator();
			for (JMenuItem item : items) {
				menu.add(item);
			}
		}
		menu.show(table, e.getX(), e.getY());
	}

	/**
	 * @return the first selected row object, null when none is selected
	 */
	public Object getSelected() {
		int row = table.getSelectedRow();
		return row < 0 ? null : model.getRow(row);
	}

	/**
	 * Shows the rows' current data
	 */
	public void refresh() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (model.getRowCount() > 0) {
					model.fireTableRowsUpdated(0, model.getRowCount() - 1);
				}
			}
		});
	}

	/**
	 * Builds the subclass's items in menu and sets their state
	 */
	protected abstract void buildMenu();

	/**
	 * Runs the selected rows
	 */
	public abstract void runSelected();

	/**
	 * Adds a row
	 */
	public abstract void add();

	/**
	 * Edits the selected row
	 */
	public abstract void edit();

	/**
	 * Deletes the selected rows
	 */
	public abstract void delete();
}
