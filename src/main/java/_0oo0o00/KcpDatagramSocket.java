/*
 * Adapts jkcp's KCP-over-UDP client and server to the ListenSocket datagram interface. Mode 0
 * makes a client on a probed free local port; any other value is the port the server listens on.
 * Both receive callbacks copy each message into a DatagramPacket tagged with the sender and put it
 * on a bounded queue that receive() drains. In server mode, send() routes by remote address
 * through a map that incoming traffic fills. The client connects and starts on its first send.
 * Errors and close() leave an IOException in pendingException, which receive and send then throw.
 */
package _0oo0o00;

import com.elviro.common.CommonUtils;
import com.elviro.vpn.common._000o_2;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import oo0o0.ListenSocket;

import org.apache.log4j.Logger;
import org.beykery.jkcp.KcpClient;
import org.beykery.jkcp.KcpOnUdp;
import org.beykery.jkcp.KcpServer;

public class KcpDatagramSocket implements ListenSocket {
    private static Logger log = _0000.LogFactory.getLogger(KcpDatagramSocket.class);
    private KcpServer kcpServer = null;
    private KcpClient kcpClient = null;
    /**
     * Only close() clears this flag, and nothing sets it back, so a closed socket stays closed.
     */
    private volatile boolean open = true;
    private int mode = 0;
    private int localPort = 0;
    /**
     * The queue holds at most 2048 packets. When it is full, the server drops a packet at once and
     * the client waits up to 3 s before dropping.
     */
    private BlockingQueue<DatagramPacket> receiveQueue;
    /**
     * Written by jkcp callback threads and by close(), and read by callers of receive and send.
     * Because close() only fills it when it is null, the first stored cause wins.
     */
    private volatile IOException pendingException = null;
    /**
     * Created only in server mode; in client mode it stays null and only server-only paths touch
     * it.
     */
    private ConcurrentHashMap<InetSocketAddress, KcpOnUdp> connections = null;
    /**
     * Stays null until the first client send fixes the peer.
     */
    private InetSocketAddress remote = null;

    /**
     * contruct a client kcpdatagramsocket;
     *
     * @throws SocketException
     */
    public KcpDatagramSocket() throws SocketException {
        this(0);
    }

    /**
     * contruct kcpdatagramsocket
     *
     * @param mode  0 for client mode, otherwise the port to listen on in server mode
     * @throws SocketException
     */
    public KcpDatagramSocket(int mode) throws SocketException {
        this(mode, null);
    }

    /**
     * contruct kcpdatagramsocket
     *
     * @param mode  0 for client mode, otherwise the port to listen on in server mode
     * @param laddr not used
     * @throws SocketException
     */
    public KcpDatagramSocket(int mode, InetAddress laddr) throws SocketException {
        this.mode = mode;
        receiveQueue = new LinkedBlockingQueue<>(2048);
        if (this.isServer()) {
            this.localPort = mode;
            this.connections = new ConcurrentHashMap<>();
            this.kcpServer = new KcpServer(mode, 1) {
                @Override
                public void handleReceive(ByteBuf data, KcpOnUdp kcp) { // receive message in queue
                    // Every message re-registers its sender, so the server can only reply to an
                    // address after that address has sent something.
                    connections.put(kcp.getRemote(), kcp); //add to client connections
                    byte[] bt = new byte[data.readableBytes()];
                    data.readBytes(bt);
                    DatagramPacket dp = new DatagramPacket(bt, bt.length, kcp.getRemote());
                    // The non-blocking offer keeps jkcp's receive thread from stalling; a full
                    // queue loses the packet with only a warning.
                    if (!receiveQueue.offer(dp)) {
                        String errMsg = "System busy caused by KCPDatagrameSocket server application layer. The remote:" + kcp.getRemote();
                        log.warn(errMsg);
                    }
                }

                @Override
                public void handleException(Throwable e, KcpOnUdp kcp) {
                    // A server-side error closes only that one connection and leaves the socket
                    // open. The closed entry is pruned later by receive's idle sweep or by send.
                    try {
                        log.error(e.getMessage() + ((kcp != null) ? " : " + kcp.getRemote() : ""), e);
                        if (kcp != null) {
                            kcp.close();
                        }
                    } catch (Exception kex) {
                        log.error(kex, kex);
                    }
                }

                @Override
                public void handleClose(KcpOnUdp kcp) { // close the link if it is still open
                    if (!kcp.isClosed()) {
                        kcp.close();
                        if (log.isDebugEnabled()) {
                            String errMsg = "Link is close. The remote is " + kcp.getRemote();
                            log.debug(errMsg);
                        }
                    }
                }
            };
            this.kcpServer.noDelay(1, 10, 2, 1);
            this.kcpServer.wndSize(_000o_2.Oooo("rudp.kcp.sndWnd", 1024), _000o_2.Oooo("rudp.kcp.rcvWnd", 1024)); // set wnd size,
            this.kcpServer.setTimeout(_000o_2.Oooo("rudp.kcp.timeout", 60000));//set timeout,channel will close soon if timeout
            this.kcpServer.setMtu(_000o_2.Oooo("rudp.kcp.mtu", 1460));
            // The server starts listening inside the constructor, whereas the client starts only
            // on its first send.
            this.kcpServer.start();
        } else { // for client
            // localPort is assigned the probed port as part of this expression, before KcpClient
            // is constructed with it.
            this.kcpClient = new KcpClient(localPort = freePort()) {
                @Override
                public void handleReceive(ByteBuf buff, KcpOnUdp kcp) { // receive
                    byte[] bt = new byte[buff.readableBytes()];
                    buff.readBytes(bt);
                    DatagramPacket dp = new DatagramPacket(bt, bt.length, kcp.getRemote());
                    try {
                        // If the wait is interrupted, the interrupt flag is restored so the
                        // callback thread can still see it.
                        if (!receiveQueue.offer(dp, 3, TimeUnit.SECONDS)) {
                            String errMsg = "System busy caused by KCPDatagrameSocket client application layer. The remote:" + kcp.getRemote();
                            log.warn(errMsg);
                        }
                    } catch (InterruptedException iex) {
                        log.warn("Packet from " + kcp.getRemote() + " dropped, the receiver is interrupted");
                        Thread.currentThread().interrupt();
                    }
                }

                @Override
                public void handleException(Throwable e, KcpOnUdp kcp) {
                    try {
                        // A client error becomes the pending exception and then closes the whole
                        // socket. Since close() keeps a non-null pendingException, callers see
                        // this cause rather than the generic closed message.
                        pendingException = new IOException(e.getMessage() + ((kcp != null) ? " : " + kcp.getRemote() : ""), e);
                        if (kcp != null) {
                            kcp.close();
                        }
                        KcpDatagramSocket.this.close();
                    } catch (Exception kex) {
                        log.error(kex, kex);
                    }
                }
            };
            System.out.println("local port:"+localPort);
            this.kcpClient.noDelay(1, 10, 2, 1);
            this.kcpClient.wndSize(_000o_2.Oooo("rudp.kcp.sndWnd", 1024), _000o_2.Oooo("rudp.kcp.rcvWnd", 1024)); // set wnd size,
            this.kcpClient.setTimeout(_000o_2.Oooo("rudp.kcp.timeout", 60000));//set timeout,channel will close soon if timeout
            this.kcpClient.setMtu(_000o_2.Oooo("rudp.kcp.mtu", 1460));
        }
    }

    /**
     * Binds a throwaway DatagramSocket to an ephemeral port, reads the number, and closes it,
     * which releases the port for KcpClient to bind.
     */
    private static int freePort() throws SocketException {
        try (java.net.DatagramSocket probe = new java.net.DatagramSocket()) {
            return probe.getLocalPort();
        }
    }

    /**
     * @return true if this is client mode,
     */
    public boolean isClient() {
        return mode == 0;
    }

    /**
     * @return true if this is server mode
     */
    public boolean isServer() {
        return !this.isClient();
    }

    @Override
    public boolean isClosed() {
        return !open;
    }

    @Override
    public void connect(InetAddress addr, int port) throws IOException {
    }

    @Override
    public synchronized void receive(DatagramPacket p) throws IOException {
        // The method is synchronized, so only one caller waits on the queue at a time.
        if (!open) {
            throw new IOException("The KCPDatagramSocket is closed!");
        }
        try {
            // Each 3 s poll is preceded by a pendingException check. If close() runs while this
            // waits, the next empty poll returns within about 3 s and the loop then throws.
            while (true) { // close() leaves its pendingException
                if (pendingException != null) {
                    throw pendingException;
                }
                DatagramPacket receivePacket = this.receiveQueue.poll(3, TimeUnit.SECONDS);
                if (receivePacket != null) {
                    // p is pointed at the received array itself rather than having bytes copied
                    // into its old buffer; its length becomes the message length.
                    p.setData(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength());
                    p.setSocketAddress(receivePacket.getSocketAddress());
                    break;
                } else if (this.isServer()) { //nothing to read,periodically check the kcp'status
                    Iterator<Map.Entry<InetSocketAddress, KcpOnUdp>> iter = connections.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<InetSocketAddress, KcpOnUdp> clients = iter.next();
                        if (clients.getValue().isClosed()) {
                            iter.remove();
                        }
                    }
                }
            }
        } catch (InterruptedException iex) {
            // The interrupt flag is restored before the interruption is rethrown as an
            // IOException.
            log.error(iex, iex);
            Thread.currentThread().interrupt();
            throw new IOException(iex);
        }
    }

    @Override
    public void send(DatagramPacket p) throws IOException {
        // This is checked before open, so after close the stored cause is thrown rather than the
        // closed message.
        if (pendingException != null) {
            throw pendingException;
        }
        if (!open) {
            throw new IOException("The KCPDatagramSocket is closed!");
        }
        if (this.isServer()) {
            // The payload is copied, so the caller may reuse p's buffer as soon as send returns.
            ByteBuf buff = Unpooled.copiedBuffer(p.getData(), p.getOffset(), p.getLength());
            KcpOnUdp user = this.connections.get(p.getSocketAddress());
            // A packet for an address with no map entry is dropped without any error.
            if (user != null) {
                // A closed entry is removed, but the send below is still attempted; if it throws,
                // the connection is closed and removed.
                if (user.isClosed()) { //maybe timeout
                    this.connections.remove(p.getSocketAddress(), user);
                }
                try {
                    this.kcpServer.send(buff, user);
                } catch (Exception ex) {//close
                    user.close();
                    this.connections.remove(p.getSocketAddress(), user);
                }
            }
        } else {
            // The first send fixes the peer. Later sends go to that same peer whatever address p
            // carries.
            if (this.remote == null) {
                this.kcpClient.connect(this.remote = (InetSocketAddress) p.getSocketAddress());
                this.kcpClient.start();
                CommonUtils.sleepQuietly(1L);
            }
            ByteBuf buff = Unpooled.copiedBuffer(p.getData(), p.getOffset(), p.getLength());
            this.kcpClient.send(buff);
        }

    }

    @Override
    public void close() {
        // Clearing open first makes new receive and send calls fail even while the jkcp side is
        // still shutting down.
        this.open = false;
        if (this.isServer()) {
            if (this.kcpServer != null) {
                this.kcpServer.close();
                this.connections.clear();
            }
        } else {
            if (this.kcpClient != null) {
                this.kcpClient.close();
            }
        }
        // An earlier cause is kept, and only an otherwise clean close stores the generic message.
        if (this.pendingException == null) {
            this.pendingException = new IOException("The KCPDatagramSocket is closed!");
        }
    }

    @Override
    public int getLocalPort() {
        // In server mode this is the listen port given as mode; in client mode it is the probed
        // free port.
        return localPort;
    }

}
