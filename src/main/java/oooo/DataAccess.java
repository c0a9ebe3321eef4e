/*
 * Wraps Hibernate behind static calls. Every write goes through doExecute, which takes the session
 * from SessionManager and opens a transaction. It then dispatches on the operation string,
 * notifies the registered listeners and flushes, and afterwards rolls back or commits and clears
 * the session. Reads and bulk deletes share createQuery, which can append an equality where clause
 * built from the parameter table and binds each entry by name. The listener list is static, so
 * every caller in the process shares it.
 */
package oooo;

import _0000.LogFactory;

import java.io.Serializable;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class DataAccess {
	private static Logger logger = LogFactory.getLogger(DataAccess.class);
	/**
	 * Listeners are notified in insertion order; duplicates are kept, so a listener added twice is
	 * called twice, and remove drops only the first occurrence.
	 */
	private static List<PostOperationListener> postActions = new ArrayList<PostOperationListener>();
	
	public static void addPostAction(PostOperationListener listener){
		((List) postActions).add(listener);
	}
	
	public static void removePostAction(PostOperationListener listener){
		postActions.remove(listener);
	}
	
	public static void clearPostActions(){
		postActions.clear();
	}
	
	/**
	 * Update, merge, save or delete the model 
	 * @param model the model which should be a bean
	 * @param operation the operation type, one of "update","merge","save","simpledelete" and "delete".
	 * @throws Exception If the model is null or the operation fails
	 */
	public static void execute(Object model, String operation)throws Exception{
		execute(model, operation, null, null);
	}
	
	/**
	 * Update the model
	 * @param model The model to be updated,cannot be null
	 * @throws Exception 
	 */
	public static void update(Object model)throws Exception{
		execute(model, "update", null, null);
	}
	
	public static void merge(Object model)throws Exception{
		execute(model, "merge", null, null);
	}
	
	/**
	 * Save the model to database
	 * @param model The model to be saved,cannot be null
	 * @throws Exception 
	 */
	public static void save(Object model)throws Exception{
		execute(model, "save", null, null);
	}
	
	/**
	 * Delete the model
	 * @param model The model to be deleted, cannot be null
	 * @throws Exception 
	 */
	public static void delete(Object model)throws Exception{
		execute(model, "simpledelete", null, null);
	}
	
	/**
	 * Execute bulk update or delete operation
	 */
	public static void execute(Object model, String operation, String bulkOperationHql, Hashtable params)throws Exception{
		doExecute(model, operation, bulkOperationHql, params, true);
	}
	
	/**
	 * A null model is accepted only for the bulk "delete" operation. An operation string matching
	 * no branch changes nothing, yet listeners still fire and the transaction still commits.
	 */
	public static void doExecute(Object model, String operation, String bulkOperationHql, Hashtable params, boolean fireEvents)throws Exception{
		Session session = null;
        Transaction transaction = null;
        boolean exceptionHappened=false;
        try {
            session = SessionManager.getSession();
            transaction = session.beginTransaction();
            // The check sits inside the try after the transaction has begun, so its exception is
            // logged and the transaction rolled back like any other failure.
            if(model==null && !operation.equals("delete"))
            	throw new Exception("The object is null!Please check the data.");
            if (operation.equals("save")) {
                session.save(model);
            } else if (operation.equals("update")) {
               // Update throws NonUniqueObjectException when the session already holds another
               // instance with the same id; merge then copies this object's state onto that held
               // instance instead.
               try{
                   session.update(model);
               }catch(NonUniqueObjectException nand){
                   session.merge(model);
               }
            } else if (operation.equals("merge")) {
            	session.merge(model);
            }else if (operation.equals("simpledelete")) {
                    try{
                        session.delete(model);
                    }catch(NonUniqueObjectException nde){
                        // Delete needs the session's own instance, so merge returns the persistent
                        // copy and that copy is deleted.
                        session.delete(session.merge(model));
                    }
            } else if (operation.equals("delete")) {
                if(bulkOperationHql==null || bulkOperationHql.trim().equals(""))
                	throw new Exception("The hql is null or empty!");
                Query query =createQuery(bulkOperationHql, params, -1, -1, session);
                query.executeUpdate();
            }
            
            // Listeners run before the flush and inside the transaction, so an exception thrown by
            // a listener rolls back the operation it was told about.
            if(fireEvents){
	    		Iterator<PostOperationListener> it = ((List<PostOperationListener>) (List) postActions).iterator();
	    		while(it.hasNext()){
	    			PostOperationListener listener = it.next();
	    			listener.afterOperation(model,operation,bulkOperationHql,params);
	    		}
    		}
            
            session.flush();
        } catch (Exception e) {
        	exceptionHappened=true;
        	logger.error(e,e);
        	throw e;
        } finally {
            if (transaction != null) {
                if(exceptionHappened){
                    transaction.rollback();
                }else if(transaction.isActive()){
                    transaction.commit();
                }
            }
           if (session != null) {                
               // Clearing detaches every loaded object, so the next call starts with an empty
               // first-level cache, and the model passed in is detached afterwards.
               session.clear();
            }
        }
	}
	
	/**
     * Loads in the saved object from the database.
     * @param objClass The POJO class
     * @param lookupId  The id of the record to be retrieved from the database
     * @return The loaded object
     * @throws Exception 
     */
    public static Object load(Class objClass,Serializable lookupId)throws Exception {       
        Session session = null;
        session = SessionManager.getSession();

        // Flushing and clearing first keeps load from returning an instance cached by an earlier
        // call. Hibernate's load may return an uninitialised proxy that fails only when accessed
        // if the id does not exist.
        session.flush();

        session.clear();
        
        return session.load(objClass, lookupId);
    }
    
    /**
     * Each key serves as both property name and placeholder. For example, {name, port} gives "
     * where  name = :name and  port = :port", in the Hashtable's enumeration order.
     */
    private static String buildWhereClause(Hashtable params){
    	if(params!=null && !params.isEmpty()){
    		String whereClause = " where ";
        	Enumeration enu =params.keys();
        	boolean firstParam=true;
        	while(enu.hasMoreElements()){
        		String key = (String)enu.nextElement();
        		if(firstParam==false) whereClause+=" and ";
        		whereClause += " " + key + " = :" + key;
        		firstParam=false;
        	}
    		return whereClause;
    	}
    	else
    		return "";
    }
    
    private static void setParameters(Query query, Hashtable params){
    	// A Hashtable cannot hold null values, so each parameter binds a real object; types other
    	// than String, Integer and Boolean are left to setParameter to infer.
    	if(params!=null){
        	Enumeration enu =params.keys();
        	while(enu.hasMoreElements()){
        		String key = (String)enu.nextElement();
        		Object value = params.get(key);
        		if(value instanceof String){
        			query.setString(key,(String)value);
        		}else if(value instanceof Integer){
        			query.setInteger(key,(Integer)value);
        		}else if(value instanceof Boolean){
        			query.setBoolean(key,(Boolean)value);
        		}else{
        			query.setParameter(key, value);
        		}
        	}
        	
    	}
    }
    
    public static void executeSql(String sql){
    	try {
			// The statement runs directly on the session's JDBC connection, outside any
			// transaction begun here, and is closed in finally even when it fails; SQLException is
			// rewrapped as an unchecked HibernateException.
			Statement st = SessionManager.getSession().connection().createStatement();
			try {
				st.execute(sql);
			} finally {
				st.close();
			}
		} catch (HibernateException e) {
			e.printStackTrace();
			throw e;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new HibernateException(e);
		}
    }
    
    public static Iterator iterate(String hql, Hashtable params){
    	Session session = null;
    	session = SessionManager.getSession();
    	Query query = createQuery(hql, params, -1, -1, session);
    	return query.iterate();
    }
    
    private static Query createQuery(String hql, Hashtable params, int firstResult, int maxResults, Session session){
    	Query query = null;
    	try{
    	// The clause is appended only when the text holds no lowercase " where " past its first
    	// character, e.g. "from Proxy" with {type} becomes "from Proxy where  type = :type".
    	// Parameters are bound either way, so a query with its own where must use the same names.
    	if(hql.toLowerCase().indexOf(" where ")<=0){
    		hql+=buildWhereClause(params);
    	}
    	query = session.createQuery(hql);
    	
    	setParameters(query,params);
    	// Negative bounds, such as the -1 passed by iterate and doExecute, leave the query
    	// unpaged.
    	if(firstResult >= 0)
    		query.setFirstResult(firstResult);
    	if(maxResults >= 0)
    		query.setMaxResults(maxResults);
    	}catch(Exception e){
    		logger.error(e,e);
    		throw new HibernateException(e);
		}
    	return query;
    }
    
    public static List list(String hql, Hashtable params, int firstResult, int maxResults){
    	Session session = null;
    	session = SessionManager.getSession();
    	Query query = createQuery(hql, params, firstResult, maxResults, session);
    	return query.list();
    }
}
