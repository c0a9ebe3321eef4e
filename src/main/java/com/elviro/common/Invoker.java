package com.elviro.common;

/**
 * Marks the classes that invoke admin methods for the clients of the admin server.
 */
public interface Invoker {

}
