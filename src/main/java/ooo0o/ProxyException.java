/*
 * Checked exception with an optional message; it adds no state beyond Exception.
 */
package ooo0o;

public class ProxyException extends Exception {

  public ProxyException() { super(); }
  public ProxyException(String msg) { super(msg); }
}
