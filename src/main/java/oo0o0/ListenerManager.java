/*
 * Opens and tracks listener threads for the endpoints named in a semicolon-separated config
 * string. getInstance lazily builds one shared manager and fixes the encryption mode from the
 * birdEnableAES system property; listen then opens one socket per config entry, wraps it in a
 * started ListenerThread and records it in a synchronized list. listenUdp rereads the config saved
 * by the last listen call, and findListener, closeListener and clear look up, stop and drop the
 * recorded threads.
 */
package oo0o0;


import com.elviro.common.ConfigUtil;
import com.elviro.vpn.common.Settings;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class ListenerManager {

	private static Logger LOG = _0000.LogFactory.getLogger(ListenerManager.class);
	
	/**
	 * Appended to by listen and listenUdp in creation order, and emptied by closeListener and
	 * clear.
	 */
	private List<ListenerThread> listeners = Collections.synchronizedList(new ArrayList<ListenerThread>());
	
	private static ListenerManager instance = null;
	
	private String configString = "";
	
	/**
	 * Changed only when the first getInstance call creates the manager; later changes to the
	 * property have no effect.
	 */
	private static boolean aesEnabled = true;
	
	/**
	 * Set by listen for a udp entry only while Settings reports UDP as default; a later such entry
	 * replaces an earlier one.
	 */
	private static ListenSocket udpSocket = null;

	public static ListenSocket getUdpSocket() {
		return udpSocket;
	}
	
	/**
	 * Only the text "false", in any letter case, turns encryption mode off; any other value or an
	 * absent property keeps it on.
	 */
	public static ListenerManager getInstance() {
		if(instance == null) {
			String birdEnableAES = System.getProperty("birdEnableAES", "true");
			if(birdEnableAES.toLowerCase().equals("false")) {
				aesEnabled = false;
			}
			instance = new ListenerManager();
		}
		return instance;
	}
	
	public int size() {
		return listeners.size();
	}
	
	/**
	 * 侦听
	 * @param allowTcp false時，禁止使用TCP协议
	 * @param allowSslTls false時，禁止使用SSL/TLS协议
	 * @return 最后创建的侦听线程
	 */
	public ListenerThread listen(PacketHandler handler, String config, boolean allowTcp, boolean allowSslTls) throws Exception {
		ListenerThread listener = null;
		ListenSocket socket = null;
		
		// Saved before parsing so listenUdp can reread the first entry, even if this call later
		// fails.
		configString = config;
		
		try {
			String[] configFragment = config.split(";");
			
			for(int i = 0; i < configFragment.length; i++ ) {
			
				String protocol = ConfigUtil.getValue(configFragment[i], "protocol");
				//如果协议没有指定，那么默认
				if(protocol == null) {
					protocol = "udp";
				}
				
				String strPort = ConfigUtil.getValue(configFragment[i], "port");
				
				int port = Integer.parseInt(strPort);
				
				// With TCP disabled in Settings, any protocol starting with "tcp", including
				// "tcp(ssl/tls)", is opened on port 0 instead of the configured one.
				if(Settings.get().isNoTcp() && protocol.toLowerCase().startsWith("tcp")){	//是否分配TCP通道
					port = 0;
				}
				
				if(LOG.isDebugEnabled()) {
					LOG.debug("Ready to listen on  port:" + strPort + "   protocol:" + protocol);
				}
				
				// 套接字类型：0 - udp，2 - rudp，1 - tcp，10 - l2tp
				try {
					if(protocol.equalsIgnoreCase("udp")) {
						// The encryption argument is 4 when AES is enabled and 1 otherwise; the
						// TLS and L2TP branches below do not use this flag.
						socket = ListenSocketFactory.open(port, ListenSocketFactory.TYPE_UDP, (aesEnabled ? 4 : 1), true);
						if(Settings.get().isUdpDefault()) {
							udpSocket = socket;
						}
					}
					else if(protocol.equalsIgnoreCase("rudp")) {
						socket = ListenSocketFactory.open(port, ListenSocketFactory.TYPE_RUDP,  (aesEnabled ? 4 : 1), true);
					}
					else if(protocol.equalsIgnoreCase("tcp")) {
				
						if(!allowTcp) {				//不允许TCP协议
							continue;
						}
						
						socket = ListenSocketFactory.open(port, ListenSocketFactory.TYPE_TCP, 
									(aesEnabled ? 4 : 1), true);
						
					}
					else if(protocol.equalsIgnoreCase("tcp(ssl/tls)")) {
						if(!allowSslTls) {
							continue;
						}
						
						socket = ListenSocketFactory.open(port, ListenSocketFactory.TYPE_TCP, ListenSocketFactory.ENCRYPTION_TLS, true);
					}
					else if(protocol.equalsIgnoreCase("l2tp(ipsec)")) {
						socket = ListenSocketFactory.open(port, ListenSocketFactory.TYPE_L2TP, 0, false);
					}
					else {
						LOG.error("Don't support the protocol:" + protocol);
						continue;
					}
				}
				catch(BindException e) {
					LOG.warn(e.getMessage() + "  The protocol:" + protocol + "  port:" + port);
					continue;
				}
				
			    // Reached only after a socket opened; every listener gets a 1600 buffer size and a
			    // backlog of 50.
			    listener = new ListenerThread(handler, socket);
			    listener.setBufferSize(1600);
			    listener.setBacklog(50);
				listeners.add(listener);

				listener.start();
			}
		}
		catch(Exception e) {
			// Any other failure, such as a non-numeric port, is logged with the config and
			// rethrown; listeners started for earlier entries stay running and recorded.
			LOG.error("The Config String is:/" + config + "/");
			throw e;
		}
		
		// The last listener started, or null if no entry opened.
		return listener;
	}

	/*
	 * 侦听UDP
	 */
	public ListenerThread listenUdp(PacketHandler handler) {
			ListenerThread listener = null;
			ListenSocket socket = null;
			try {
				// Depends on configString saved by listen; only the first entry is examined.
				String[] configFragment = configString.split(";");
				
				for(int i = 0; i < 1; i++ ) {
					
					String protocol = ConfigUtil.getValue(configFragment[i], "protocol");
					//如果协议没有指定，那么默认
					if(protocol == null) {
						protocol = "udp";
					}
					
					String strPort = ConfigUtil.getValue(configFragment[i], "port");
					
					// The parsed port is used only in the debug log; the socket below is opened on
					// port 0.
					int port = Integer.parseInt(strPort);
					
					if(LOG.isDebugEnabled()) {
						LOG.debug("Ready to listen on  port:" + strPort + "   protocol:" + protocol);
					}
					
						// If the first entry is not udp, socket stays null and the method returns
						// null without starting anything.
						if(protocol.equalsIgnoreCase("udp")) {
							socket = ListenSocketFactory.open(0, ListenSocketFactory.TYPE_UDP, (aesEnabled ? 4 : 1), true);
						}						
				}
			}
			
			catch(Exception e) {
				// Errors are logged and swallowed; the null check below then returns null.
				LOG.error("Create XNATUDPListerner error!");
			}
			if(socket == null) {
				return null;
			}
			
			if(LOG.isDebugEnabled()) {
				LOG.debug("add udp listener:" + socket.getLocalPort());
			}

		    listener = new ListenerThread(handler, socket);
		    listener.setBufferSize(1600);
		    listener.setBacklog(50);
			listeners.add(listener);

			listener.start();
			return listener;
		}

	/**
	 * Compares by reference, so only the exact ListenSocket object a listener was built with
	 * matches.
	 */
	public ListenerThread findListener(ListenSocket socket) {
		int size;
		
		if (socket == null) {
			return null;
		}
		
		size = listeners.size();
		for (int i=0; i < size; i++) {
			ListenerThread listener = listeners.get(i);
			if (listener.getSocket() == socket)
				return listener;
		}
		return null;
	}
	
	/**
	 * An unknown socket is only logged; a found listener is removed from the list and then closed.
	 */
	public void closeListener(ListenSocket socket) {
		ListenerThread listener = this.findListener(socket);
		if (listener == null) {
			if(LOG.isDebugEnabled()) {
				LOG.debug("Can't find any listener which bind with socket:" + socket.toString());
				LOG.debug("size of listeners:" + size());
			}
			return;
		}
	
		listeners.remove(listener);
		listener.close();
	}
	
	/**
	 * Closes every recorded listener, then empties the list; the static udpSocket is left as it
	 * was.
	 */
	public void clear() {
		int size = listeners.size();
		
		for (int i=0; i < size; i++) {
			ListenerThread listener = listeners.get(i);
			listener.close();
		}
		listeners.clear();
		
		if(LOG.isDebugEnabled()) {
			LOG.debug("clear listeners");
			LOG.debug("size of listeners:" + size());
		}
	}
	
}
