/*
 * Background thread that calls the server's releaseIdle every 60000 ms, forever.
 */
package ooo0o;

public class SessionReaper extends Thread {
  private ProxyAPIImpl server ;
  private final int interval = 60000;
  public SessionReaper( ProxyAPIImpl server) {
    this.server = server;
  }
  public void run() {
    while (true) {
      try {
        // Exceptions, interrupts included, are swallowed, so the loop never exits.
        sleep(interval);
        server.releaseIdle();
      }
      catch (Exception ex) {
      }
    }
  }
}
