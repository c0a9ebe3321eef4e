package com.elviro.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote API of the admin server (bound as "ProxyAPI" in the RMI registry).
 */
public interface _00ooo_2 extends Remote {

	/**
	 * Registers a client with its callback
	 * 
	 * @return the client's session id
	 */
	public long _0ooo_4(_0oo00_2 client) throws RemoteException;

	/**
	 * @return a new session id for a client without callback
	 */
	public long oOoo() throws RemoteException;

	/**
	 * Destroys the session of the id
	 */
	public void _0OOO_2(long id) throws RemoteException;

	/**
	 * Invokes a method of an admin class, on this server or on the one at address
	 */
	public Object _0ooo_5(String className, String methodName, Object[] args, String address, long id)
			throws RemoteException;

	/**
	 * Invokes a method of an admin class on this server
	 */
	public Object _0OOO(String className, String methodName, Object[] args, long sessionId)
			throws RemoteException;
}
