package _00oooo0;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/**
 * A data source read page by page.
 */
public interface oooo_2 {

	/**
	 * @return count records from startIndex on
	 */
	List _0o0o_5(int startIndex, int count) throws RemoteException, SQLException;

	/**
	 * @return the number of records
	 */
	int _0o0o_6() throws RemoteException, SQLException;
}
