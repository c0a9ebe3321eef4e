package _00oooo0;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;

/**
 * A data source read page by page.
 */
public interface PagedSource {

	/**
	 * @return count records from startIndex on
	 */
	List getPage(int startIndex, int count) throws RemoteException, SQLException;

	/**
	 * @return the number of records
	 */
	int getCount() throws RemoteException, SQLException;
}
