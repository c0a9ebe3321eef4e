/*
 * Receives heartbeat datagrams on a UDP port, decodes a session id from each and passes it to the
 * API object; the constructor also starts a session reaper for that object. A bind failure ends
 * the process.
 */
package ooo0o;

import com.elviro.common.AdminPorts;
import com.elviro.common.CommonConstants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * 处理来自客户端的心跳消息
 */
public class HeartbeatListener extends Thread implements CommonConstants {
  static DatagramSocket socket;
  static DatagramPacket packet;
  byte[] buf = new byte[24];
  private final int port =  AdminPorts.heartbeatPort();
  private ProxyAPIImpl server;

  public HeartbeatListener(ProxyAPIImpl server) {
    this.server = server;
    try {
      packet = new DatagramPacket(buf, buf.length);
      socket = new DatagramSocket(port);
    }
    catch (Exception ex) {
      LOG.error("Initialize UDP failed:"+ex.getMessage());
      System.exit(1);
    }
    SessionReaper reaper = new SessionReaper(server);
    reaper.start();
  }

  public void run() {
    while (true) {
      try {
        socket.receive(packet);
        handleHeartbeat(buf);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
  }
  // the first 8 bytes carry the session id, big-endian
  private void handleHeartbeat(byte[] b){
    long sessionId = 0;
    // Each byte is made unsigned and weighted by 256 to the power 7-i, so bytes 0,0,0,0,0,0,1,2
    // give 1*256+2 = 258; only the first 8 of the 24 buffered bytes are read.
    for(int i=0;i<8;i++){
      long t = b[i];
      if(b[i] < 0){
        t =256 + t;
      }
      for(int j=0;j<7-i;j++){
        t = t * 256;
      }
      sessionId = sessionId + t;
    }
    server.heartbeat(sessionId);
  }
}
