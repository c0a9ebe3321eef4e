/*
 * Declares a queue of untyped objects whose push and pop may throw any checked exception.
 */
package _0oo0o0;

public interface MessageQueue {

  boolean isEmpty();

  void clear();

  void push(Object item) throws Exception;

  Object pop() throws Exception;

  int size();
}
