/*
 * Wraps another ListenSocket so each outgoing datagram is optionally compressed and then
 * encrypted, and each incoming one is decrypted and then decompressed, the reverse order.
 * Encryption mode 0 passes data through, mode 1 XORs it with a static shared key, and mode 4 uses
 * an AES cipher or a configured EncryptionInterface class chosen in the constructor. The system
 * property disableEncryption turns off both directions. The key, the custom cipher class and the
 * stats listener are static, so every instance shares them. Sends are serialized on sendLock and
 * receives on the instance monitor, so one send and one receive can run at once.
 */
package oo0o0;

import com.elviro.common.encrypt.AES;
import com.elviro.common.encrypt.EncryptionInterface;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

import org.apache.log4j.Logger;

public class EncryptedSocket implements ListenSocket {
	private static Logger LOG = _0000.LogFactory.getLogger(EncryptedSocket.class);

	/**
	 * One key serves both the XOR path and cipher construction for every instance; setKey replaces
	 * it globally.
	 */
	private static byte[] key = com.elviro.common.encrypt.StringCipher.getInstance().decrypt("4ciqNWANTExAa9kIIq5nuw==").getBytes();
	private static int keyLength = key.length;
	private boolean compress = true;
	private o0o0o.Compressor compressor = new o0o0o.Compressor();
	private ListenSocket delegate = null; // the source socket
	private int encryptionMode = 0;
	private EncryptionInterface cipher = null;
	private static StatsListener statsListener = null;
	private static long packetCounter = 0;
	private static boolean encryptionDisabled = false;
	static {
		// The property is read once at class load, so changing it later has no effect. The match
		// is case-insensitive, e.g. "TRUE" also disables encryption.
		encryptionDisabled = System.getProperty("disableEncryption", "false").toLowerCase().equals("true");
	}
	/**
	 * Encrypted output for every send is written into this buffer under sendLock. In debug mode
	 * the packet points at the buffer itself; otherwise a clone is handed on, so the next send
	 * cannot overwrite bytes the delegate still holds.
	 */
	private byte[] outBuffer = new byte[1600];
	private boolean debugMode = false;
	private static Class customCipherClass;
	private Object sendLock = new Object();
	
	public EncryptedSocket(ListenSocket delegate, boolean compress,int encryptionMode) throws Exception {
		 this.delegate = delegate;
		// debugMode only changes whether send passes outBuffer itself or a copy; it does not turn
		// encryption off.
		if(this.delegate instanceof DebugSocket){
			debugMode = true;
			if(encryptionMode ==0){
				LOG.warn("You are use debug mode. Encrpytion is off, and ZIP status:"+compress);
			}
				
		}
		this.compress = compress;
		this.encryptionMode = encryptionMode;
		if (this.encryptionMode == 4) {
			try {
				if (com.elviro.vpn.common._000o_2.oOOO("useDefaultEncryption", true)) {
					int aesProperty = com.elviro.vpn.common._000o_2.Oooo("AES_Strength",128); 
					// Any other configured strength, e.g. 100, is logged and replaced by 128.
					if (aesProperty != 128 && aesProperty != 192 && aesProperty != 256) {
						LOG.error("The AES strength must be one of 128,192,256. Use defaul strength: 128");
						aesProperty = 128;
					}
					if (aesProperty != 128){
						LOG.info("You are using AES "+aesProperty+" encryption.");
					}
					
					cipher = new AES(key, aesProperty);
				} else {
					// Init the customized encryption.
					if (customCipherClass == null) {
						// get the cipher class name

						String className = com.elviro.vpn.common._000o_2.Oooo("customizedEncryptionClass");
						if (className != null && className.trim().length() > 0) {
							customCipherClass = Class.forName(className);
						} else {
							LOG.error("You need to configure Customized Encryption Class name first. The key is \"customizedEncyptionClass\"");
						}
					}
					try {
						LOG.info("Initialize the customized encryption class instance.");
						// The key is put in the thread-local on this thread right before the
						// no-argument instantiation, the only route this code offers to supply it.
						EncryptionInterface.threadLocal.set(key);
						cipher = (EncryptionInterface) customCipherClass.newInstance();
					} catch (Exception e) {
						LOG.error(e,e);
						throw e;
					}

				}
			} catch (Exception e) {
				LOG.error(e,e);
				throw e;
			}
		}
	}

	/**
	 * receive data from delegate, decrypt and uncompress
	 * 
	 * @param packet DatagramPacket
	 */
	@Override
	public synchronized void receive(DatagramPacket packet) throws IOException {

		// The delegate fills the packet first, so the stats count the raw, still-encrypted length.
		delegate.receive(packet);
		if (statsListener != null) {
			statsListener.bytesReceived(packet.getLength());
		}
		// nothing to decode
		if (packet.getLength() <= 1){
			return;
		}
		
		if (!encryptionDisabled && encryptionMode != 0) {
			if (encryptionMode == 1) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("decrypt xor");
					
				}
				// XOR with the same key is its own inverse, so the routine send uses also restores
				// the plaintext in place.
				xorInPlace(packet.getData(), packet.getOffset(),
						packet.getLength(), key);

			} else if (encryptionMode == 4) {
				int decLen = 0;
				// A fresh buffer is needed on each receive because the packet is re-pointed at it.
				// Plaintext starts at offset 50, matching send's layout.
				byte[] outNew =new byte[1600];
				try {
					decLen = cipher.decrypt(packet.getData(), packet.getOffset(),
							packet.getLength(), outNew, 50);
					
				} catch (Exception e) {
					
					// A decrypt failure after the delegate closed is treated as shutdown and
					// cleared without logging. Otherwise it is logged with an MD5 of the data. In
					// both cases the caller gets a zero-length packet.
					if(delegate.isClosed()){
						packet.setLength(0);
						return;
					}
					
					
					LOG.error("The data length:" + packet.getLength()
							+ " offset:" + packet.getOffset() + "  data md5:"
							+ com.elviro.common.encrypt.Md5.getInstance().hex(
									packet.getData(), packet.getOffset(),
									packet.getLength()));
					LOG.error(e,e);
					
					packet.setLength(0);
					return;
				}
				packet.setData(outNew, 50, decLen);		
			}
			 else {
				LOG.error("Can't support this encryption:" + encryptionMode);
			}
		}

		if (!compress) {	 
			LOG.debug("no unzip");
		}else{	 
			// Decompression must follow decryption, undoing send's compress-then-encrypt order.
			compressor.decompress(packet);
		}
	}

	/**
	 * compress and encrypt the packet data, then send it to delegate
	 * 
	 * @param packet DatagramPacket
	 */
	@Override
	public void send(DatagramPacket packet) throws IOException {
		synchronized(sendLock){
			if(LOG.isDebugEnabled()){
				LOG.debug("send raw size:" + packet.getLength());
			}
			
			
			// The control check runs on the plaintext, before compression and encryption change
			// the bytes.
			boolean hasControlData = com.elviro.vpn.common.ControlMessages.isControl(packet.getData(),packet.getOffset());
			if(compress){
				compressor.compress(packet);
			}else{
				if(LOG.isDebugEnabled()){		
					LOG.debug("no zip");
				}
			}
			
			
			if(!encryptionDisabled){
				if(LOG.isDebugEnabled()){
					LOG.debug("before encrypt size:"+ packet.getLength());
				}
				if (encryptionMode != 0) {
					if (encryptionMode == 1) {
						xorInPlace(packet.getData(), packet.getOffset(),
								packet.getLength(), key);
						if(LOG.isDebugEnabled()){
							LOG.debug("encrypt xor"); 
						}
					} else if(encryptionMode == 4){ 
						int encLen = 0;
						try {
							encLen = cipher.encrypt(packet.getData(), packet.getOffset(),
									packet.getLength(), outBuffer, 50);
						} catch (Exception e) {
							LOG.error(e);
							throw new IOException(e);
						}
			
						// The 50 bytes left before the ciphertext leave room for the flag byte
						// written at offset-1.
						packet.setData(debugMode?outBuffer:outBuffer.clone(),
								50, encLen);
						if(LOG.isDebugEnabled()){
							LOG.debug("after encryption size:"+packet.getLength());
						}
					}
					else{
						LOG.error("Can't support this encryption:" + encryptionMode);
					}
				}
			}
			
			if(LOG.isDebugEnabled()){
				LOG.debug("p:"+packet.getLength());
				LOG.debug("p dst port:"+packet.getPort());
				LOG.debug("p dst address:"+packet.getAddress());
			}
	
			// the byte before the payload flags control data
			int offset = packet.getOffset();
			// The byte before the payload is set to 1 for control data and 0 otherwise. After
			// mode-4 encryption the offset is 50, so byte 49 carries the flag. A packet at offset
			// 0 gets no flag.
			if(offset > 0){
				packet.getData()[offset-1] = 0;					
				if(hasControlData){
					packet.getData()[offset-1] = 1;
				}		
			}
	
			delegate.send(packet);
		}
		// The stats update runs outside sendLock. packetCounter advances only while debug logging
		// is enabled.
		if(LOG.isDebugEnabled()){
			LOG.debug("send 4:"+packetCounter);
		}
		
		if (statsListener != null) {
			statsListener.bytesSent(packet.getLength());
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("send end:"+packetCounter);

			packetCounter++;
		}
		
	}

	/**
	 * Trial-decrypts a sent packet into a scratch buffer. It logs the packet's sequence, length,
	 * offset and MD5 only if decryption throws.
	 */
	private void debugDecrypt(DatagramPacket packet, int seq) {
		String str  ="";
		try {
			if (packet.getLength() > 0) {
				if (packet.getOffset() > 0
						&& (packet.getData()[packet.getOffset() - 1]) == 1) {
					System.out.println("The data is control info");
				}
	
				byte[] out = new byte[1600];
				str = seq+" sent data length:" + packet.getLength() + " offset:"
						+ packet.getOffset() + " data md5:"
						+ com.elviro.common.encrypt.Md5.getInstance().hex(packet.getData(),
								packet.getOffset(), packet.getLength());
				cipher.decrypt(packet.getData(), packet.getOffset(),
						packet.getLength(), out, 50);
			}
		} catch (Exception e) {
			LOG.error(str,e);
		}

	}

	// keyLength is global var set in static section

	private byte[] xorCopy(byte[] str, int offset, int str_len, byte[] key) {
		// In mode 0 it returns the input array itself. Otherwise it returns a new 1600-byte array
		// with the XORed bytes at the same offsets and zeros elsewhere, so offset+length above
		// 1600 throws.
		if (encryptionMode == 0) {
			return str;
		}
		byte[] str_xor = new byte[1600];
		int k = 0;
		for (int i = 0; i < str_len; i++) {
			str_xor[offset + i] = (byte) (str[offset + i] ^ key[k]);
			if (++k == keyLength) {
				k = 0;
			}
		}
		return str_xor;
	}

	/**
	 * Key bytes repeat cyclically: with a 3-byte key, data bytes 0,1,2,3 use key bytes 0,1,2,0.
	 * The wrap uses the static keyLength, not the length of the key argument.
	 */
	private void xorInPlace(byte[] str, int offset, int str_len, byte[] key) {

		int k = 0;
		for (int i = 0; i < str_len; i++) {
			str[offset + i] = (byte) (str[offset + i] ^ key[k]);
			if (++k == keyLength) {
				k = 0;
			}
		}

	}

	@Override
	public void connect(InetAddress address, int port) throws IOException {
		delegate.connect(address, port);
	}

	@Override
	public void close() {
		delegate.close();
	}

	/**
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isClosed() {
		return delegate.isClosed();
	}

	/**
	 * 
	 * @return int
	 */
	@Override
	public int getLocalPort() {
		return delegate.getLocalPort();
	}

	public static void setStatsListener(StatsListener listener) {
		statsListener = listener;
	}

	/**
	 * 
	 * @return byte[]
	 */
	public static byte[] getKey() {
		return key;
	}
	
	/**
	 * @param key byte[]
	 */
	public static void setKey(byte[] key) {
		// The key and keyLength must change together because the XOR loops wrap on keyLength. This
		// affects XOR on every instance and any mode-4 cipher built afterwards.
		EncryptedSocket.key = key;
		keyLength = key.length;
	}
	
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append(delegate);
		
		return result.toString();
		
	}

}
