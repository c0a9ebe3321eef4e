package _0oo0o00;

import com.elviro.common._0ooo_2;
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

import oo0o0.oo00_2;

import oooo000._00oo_2;
import oooo000.o00o_2;
import oooo000.oooo_2;

import org.apache.log4j.Logger;
import org.beykery.jkcp.KcpOnUdp;

public class KcpDatagramSocket implements oo00_2 {
    private static Logger log = _0000.oo00_2.oOO0(KcpDatagramSocket.class);
    private oooo_2 kcpServer = null;
    private _00oo_2 kcpClient = null;
    private boolean open = true;
    private int mode = 0;
    private int localPort = 0;
    private BlockingQueue<DatagramPacket> receiveQueue;
    private IOException pendingException = null;
    private ConcurrentHashMap<InetSocketAddress, KcpOnUdp> connections = null;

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
            this.kcpServer = new oooo_2(mode, 1) {
                @Override
                public void O0oo(ByteBuf data, o00o_2 kcp) { // receive message in queue
                    connections.put(kcp._0ooO(), kcp); //add to client connections
                    byte[] bt = new byte[data.readableBytes()];
                    data.readBytes(bt);
                    DatagramPacket dp = new DatagramPacket(bt, bt.length, kcp._0ooO());
                    if (!receiveQueue.offer(dp)) {
                        String errMsg = "System busy caused by KCPDatagrameSocket server application layer. The remote:" + kcp._0ooO();
                        log.warn(errMsg);
                    }
                }

                @Override
                public void O0oo(Throwable e, o00o_2 kcp) {
                    try {
                        log.error(e.getMessage() + ((kcp != null) ? " : " + kcp._0ooO() : ""), e);
                        if (kcp != null) {
                            kcp.OOo0();
                        }
                    } catch (Exception kex) {
                        log.error(kex, kex);
                    }
                }

                @Override
                public void O0oo(o00o_2 kcp) { // close the link if it is still open
                    if (!kcp.o0oO()) {
                        kcp.OOo0();
                        if (log.isDebugEnabled()) {
                            String errMsg = "Link is close. The remote is " + kcp._0ooO();
                            log.debug(errMsg);
                        }
                    }
                }
            };
            this.kcpServer.o0oO(1, 10, 2, 1);
            this.kcpServer.o0oO(_000o_2.Oooo("rudp.kcp.sndWnd", 1024), _000o_2.Oooo("rudp.kcp.rcvWnd", 1024)); // set wnd size,
            this.kcpServer.o0oO(_000o_2.Oooo("rudp.kcp.timeout", 60000));//set timeout,channel will close soon if timeout
            this.kcpServer.oOO0(_000o_2.Oooo("rudp.kcp.mtu", 1460));
            this.kcpServer._00OO();
        } else { // for client
            this.kcpClient = new _00oo_2() {
                @Override
                public void O0oo(ByteBuf buff, o00o_2 kcp) { // receive
                    byte[] bt = new byte[buff.readableBytes()];
                    buff.readBytes(bt);
                    DatagramPacket dp = new DatagramPacket(bt, bt.length, kcp._0ooO());
                    try {
                        if (!receiveQueue.offer(dp, 3, TimeUnit.SECONDS)) {
                            String errMsg = "System busy caused by KCPDatagrameSocket client application layer. The remote:" + kcp._0ooO();
                            log.warn(errMsg);
                        }
                    } catch (InterruptedException iex) {
                    }
                }

                @Override
                public void O0oo(Throwable e, o00o_2 kcp) {
                    try {
                        pendingException = new IOException(e.getMessage() + ((kcp != null) ? " : " + kcp._0ooO() : ""), e);
                        if (kcp != null) {
                            kcp.OOo0();
                        }
                        close();
                    } catch (Exception kex) {
                        log.error(kex, kex);
                    }
                }
            };
            localPort = this.kcpClient.O00o().getPort();
            System.out.println("local port:"+localPort);
            this.kcpClient.O0oo(1, 10, 2, 1);
            this.kcpClient.O0oo(_000o_2.Oooo("rudp.kcp.sndWnd", 1024), _000o_2.Oooo("rudp.kcp.rcvWnd", 1024)); // set wnd size,
            this.kcpClient.O0oo((long) _000o_2.Oooo("rudp.kcp.timeout", 60000));//set timeout,channel will close soon if timeout
            this.kcpClient.o0oO(_000o_2.Oooo("rudp.kcp.mtu", 1460));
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
    public void o000(InetAddress addr, int port) throws IOException {
    }

    @Override
    public synchronized void receive(DatagramPacket p) throws IOException {
        if (!open) {
            throw new IOException("The KCPDatagramSocket is closed!");
        }
        try {
            while (open) {
                if (pendingException != null) {
                    throw pendingException;
                }
                DatagramPacket receivePacket = this.receiveQueue.poll(3, TimeUnit.SECONDS);
                if (receivePacket != null) {
                    p.setData(receivePacket.getData(), receivePacket.getOffset(), receivePacket.getLength());
                    p.setSocketAddress(receivePacket.getSocketAddress());
                    break;
                } else if (this.isServer()) { //nothing to read,periodically check the kcp'status
                    Iterator<Map.Entry<InetSocketAddress, KcpOnUdp>> iter = connections.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<InetSocketAddress, KcpOnUdp> clients = iter.next();
                        if (((o00o_2) clients.getValue()).o0oO()) {
                            iter.remove();
                        }
                    }
                }
            }
        } catch (InterruptedException iex) {
            log.error(iex, iex);
        }
    }

    @Override
    public void send(DatagramPacket p) throws IOException {
        if (pendingException != null) {
            throw pendingException;
        }
        if (!open) {
            throw new IOException("The KCPDatagramSocket is closed!");
        }
        if (this.isServer()) {
            ByteBuf buff = Unpooled.copiedBuffer(p.getData(), p.getOffset(), p.getLength());
            o00o_2 user = (o00o_2) this.connections.get(p.getSocketAddress());
            if (user != null) {
                if (user.o0oO()) { //maybe timeout
                    this.connections.remove(p.getSocketAddress(), user);
                }
                try {
                    this.kcpServer.o0oO(buff, user);
                } catch (Exception ex) {//close
                    user.OOo0();
                    this.connections.remove(p.getSocketAddress(), user);
                }
            }
        } else {
            if (this.kcpClient.oO0O() == null) {
                this.kcpClient.O0oo((InetSocketAddress) p.getSocketAddress());
                this.kcpClient.oOO0();
                _0ooo_2.oO00(1L);
            }
            ByteBuf buff = Unpooled.copiedBuffer(p.getData(), p.getOffset(), p.getLength());
            this.kcpClient.O0oo(buff);
        }

    }

    @Override
    public void close() {
        this.open = false;
        if (this.isServer()) {
            if (this.kcpServer != null) {
                this.kcpServer._0o0O();
                this.connections.clear();
            }
        } else {
            if (this.kcpClient != null) {
                this.kcpClient.ooOO();
            }
        }
        this.pendingException = new IOException("The KCPDatagramSocket is closed!");
    }

    @Override
    public int getLocalPort() {
        return localPort;
    }

}
