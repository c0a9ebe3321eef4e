package ooo00o;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A table whose rows are objects: the subclasses name the columns and read a row's values.
 */
public abstract class RowTableModel extends AbstractTableModel {
	private List<Object> rows = new ArrayList<Object>();

	/**
	 * @return the row object
	 */
	public Object getRow(int row) {
		return rows.get(row);
	}

	/**
	 * Removes the row
	 */
	public void removeRow(int row) {
		rows.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Adds a row
	 */
	public void add(Object row) {
		rows.add(row);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public int getRowCount() {
		return rows.size();
	}
}
