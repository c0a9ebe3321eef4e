package oo0o0;

import _0o0o00o0.NetService;
import _0o0o00o0.SocketFactory;
import _0oo0o00.KcpDatagramSocket;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpSendTest {
	
	static String serverHost = "127.0.0.1";
	static int serverPort = 26000;
	/**
	 * Holds the time of the most recent send, so a printed cost may be measured from a later send
	 * than the one being answered.
	 */
	static volatile long sendStartTime = 0;
	
	static NetService service = null;
	
	static {
		service = SocketFactory.create("UDPSend");
	}
	
	public static void main(String[] args) {
		try {
			UdpSendTest test = new UdpSendTest();
			test.startTest();
		}
		catch(Exception e) {
			System.err.println(e);
			System.exit(0);
		}
	}
	public void startTest() {
		try {
			ListenSocket udpSocket = new KcpDatagramSocket();
			
			service.submit(new SenderTask(udpSocket));
			service.submit(new ReceiverTask(udpSocket));
		}
		catch(SocketException e) {
			e.printStackTrace();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	protected class SenderTask implements Runnable {
		ListenSocket socket = null;
		InetAddress address = null;
		volatile int sentCount = 0;
		
		public SenderTask(ListenSocket socket) {
			this.socket = socket;
			try {
				this.address = InetAddress.getByName(serverHost);
			}
			catch(UnknownHostException e) {
				e.printStackTrace();
			}
		}
		public void run() {
			try {
				int len = 1400;
				byte[] tmp = new byte[len];
				// 1400 zero bytes decoded to text, appended only in debug mode to pad each
				// message.
				String str = new String(tmp);
				while(true) {
					// sentCount is read before it increments, so the first message carries 0.
					byte[] bytes = ("Java Source and Support (BirdDatagrameSocket test case):" + sentCount++ + ":" + (debug?str:"")).getBytes();
					DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, serverPort);
					sendStartTime = System.currentTimeMillis();
					socket.send(packet);
					try {
						if(debug) {
							// Debug mode sleeps 1 ms after every tenth packet and prints every
							// 10000th, skipping the 100 ms pause below.
							if(sentCount%10==0) {
								Thread.sleep(1);
							}
							if(sentCount%10000==0) {
								System.out.println("send package number:" + sentCount + " length:" + packet.getLength());
							}
							continue;
						}
						Thread.sleep(100);
					}
					catch(InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	protected class ReceiverTask implements Runnable {
		ListenSocket socket = null;
		InetAddress address = null;
		
		public ReceiverTask(ListenSocket socket) {
			this.socket = socket;
		}
		public void run() {
			try {
				while(true) {
					// A fresh 2048-byte buffer for each receive holds any reply up to that size.
					DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
					
					socket.receive(packet);
					
					String str = new String(packet.getData(), packet.getOffset(), packet.getLength());
					
					if(!debug) {
						long cost = System.currentTimeMillis() - sendStartTime;
						System.out.println("Get from Server:" + packet.getAddress() + "/" + packet.getPort() + " cost time: " + cost + ": " + str + "\r\n");
					}
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	private static boolean debug = false;
}
