package ooo00o;

/**
 * A data source of a table that can be ordered by a column.
 */
public interface _0o00_2 {

	void _0o0o_4(String columnName, boolean ascending);
}
