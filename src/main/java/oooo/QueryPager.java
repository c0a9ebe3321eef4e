package oooo;

import _0000.LogFactory;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A paged data source which retrieves data from the database using 
 * hibernate queries, and which can be ordered by a field.
 *
 */
public class QueryPager implements _00oooo0.PagedSource, ooo00o.SortableSource {
	private static Logger logger = LogFactory.getLogger(QueryPager.class);
	private String fromClause = null;
	private String orderClause = "";
	private Hashtable params = null;
	/**
	 * The from clause must start at "from", because getCount prefixes "select count(*) ". Empty
	 * params are kept as null so no where clause is built.
	 */
	public QueryPager(String queryFromClause, String queryOrderClause, Hashtable params)throws Exception{
		if(queryFromClause==null){
			throw new Exception("The hibernate qury object is null!");
		}
		this.fromClause 	= queryFromClause;
		this.orderClause    = queryOrderClause;
		if(params!=null && params.size()>0)
			this.params = params;
	}
	
	/**
	 * Returns a list of value objects from the query and is tailored to a particular data source. 
	 * <p>
	 * @param startIndex The starting point in the underlying data source's data set 
	 * @param count The number of records to retrieve from the underlying data source's record set starting from startIndex
	 * @return List of value objects
	 */
	public List getPage(int startIndex,int count)throws RemoteException,SQLException {
		// startIndex and count become the query's first result and max results.
		return DataAccess.list(fromClause +" "+orderClause ,params,startIndex,count);
	}
	
	/**
	 * Returns the total number of records in the underlying data source supported by this interface implementation
	 *<p>
	 * @return The number of records available in the underlying data source
	 */
	public int getCount()throws RemoteException,SQLException {
		// The count query leaves out the order clause. It expects a Number, and an empty result is
		// logged and reported as 0.
		List list = DataAccess.list("select count(*) "+fromClause ,params, -1, -1);
		if(list.size()>0)
			return ((Number)list.get(0)).intValue();
		else{
			logger.error("Can't get the recort count number");
			return 0;
		}
	}
	
	/**
	 * Orders the underlying data source by columnName is ascending unless the specified otherwise
	 * <p>
	 * @param columnName The name of the column to order on
	 * @param bAscending If true, data should be sorted ascending, otherwise descending
	 */
	public void sort(String columnName, boolean bAscending) {
		// This replaces the order clause given to the constructor. For example, sort("name",
		// false) gives " order by name desc", with columnName inserted into the HQL as given.
		orderClause =" order by "+ columnName +" "+(bAscending?"asc":"desc");
	}

}
