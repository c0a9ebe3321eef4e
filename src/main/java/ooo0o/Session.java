/*
 * Plain data holder: a heartbeat counter starting at zero, and an id of -1.
 */
package ooo0o;

public class Session {
  int heartbeats = 0;
  long id = -1;
}
