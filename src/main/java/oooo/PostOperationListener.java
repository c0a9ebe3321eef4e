package oooo;

import java.util.Hashtable;

/**
 * A observer that listens to model change notifications to the database and 
 * gets notified right after the operation is executed.
 */
public interface PostOperationListener {
    public void afterOperation(Object model, String operation, String hql,
                               Hashtable params);
}
