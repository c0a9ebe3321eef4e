package ooo00o;

/**
 * A data source of a table that can be ordered by a column.
 */
public interface SortableSource {

	void sort(String columnName, boolean ascending);
}
