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
 * The pop up menu of a table of row objects: the subclass's items (built in o00O()), then the run
 * item (oo0O()), Add (o00o()), Edit (o0Oo()) and Delete (O0O0()).
 */
public abstract class _0000_2 extends MouseAdapter {
	/** the table */
	protected JTable oO0o;

	/** the rows of the table */
	protected RowTableModel OO0o;

	/** the menu, built by o00O() */
	protected JPopupMenu ooO0 = null;

	/** runs oo0O() on the selected rows */
	protected JMenuItem _0o00_4 = new JMenuItem("Run");

	private JMenuItem[] items = { _0o00_4, new JMenuItem("Add"), new JMenuItem("Edit"), new JMenuItem("Delete") };

	public _0000_2(JTable table) {
		oO0o = table;
		OO0o = (RowTableModel) table.getModel();
		table.addMouseListener(this);
		for (int i = 0; i < items.length; i++) {
			final int item = i;
			items[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (item == 0) {
						oo0O();
					} else if (item == 1) {
						o00o();
					} else if (item == 2) {
						o0Oo();
					} else {
						O0O0();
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
		int row = oO0o.rowAtPoint(e.getPoint());
		if (row >= 0 && !oO0o.isRowSelected(row)) {
			oO0o.setRowSelectionInterval(row, row);
		}
		o00O();
		if (ooO0.getComponentIndex(items[0]) < 0) {
			ooO0.addSeparator();
			for (JMenuItem item : items) {
				ooO0.add(item);
			}
		}
		ooO0.show(oO0o, e.getX(), e.getY());
	}

	/**
	 * @return the first selected row object, null when none is selected
	 */
	public Object ooO0() {
		int row = oO0o.getSelectedRow();
		return row < 0 ? null : OO0o.OOoO(row);
	}

	/**
	 * Shows the rows' current data
	 */
	public void oO0o() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (OO0o.getRowCount() > 0) {
					OO0o.fireTableRowsUpdated(0, OO0o.getRowCount() - 1);
				}
			}
		});
	}

	/**
	 * Builds the subclass's items of the menu in ooO0 and sets their state
	 */
	protected abstract void o00O();

	/**
	 * Runs the selected rows
	 */
	public abstract void oo0O();

	/**
	 * Adds a row
	 */
	public abstract void o00o();

	/**
	 * Edits the selected row
	 */
	public abstract void o0Oo();

	/**
	 * Deletes the selected rows
	 */
	public abstract void O0O0();
}
