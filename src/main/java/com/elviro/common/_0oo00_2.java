package com.elviro.common;

import _00o00o._0ooo_2;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The callback a client of the admin server registers to receive the proxy status.
 */
public interface _0oo00_2 extends Remote {

	public void _0ooo_7(_0ooo_2 status) throws RemoteException;
}
