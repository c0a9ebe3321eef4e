package com.ET199;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Properties;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ET199 dongle of its native SDK (the USB device can't be had here). One dongle is
 * plugged in: a folder (system property et199.dir, default "et199" in the working folder) that
 * keeps its PINs and files. The developer PIN guards the root directory and its files, the user
 * PIN guards running a program; a program file runs as the md5_hmac program: the parameter holds
 * the time and the hardware id, each after its length byte, and the answer is the HMAC-MD5 of the
 * time with the hardware id as key.
 */
public class ET199 {
	public static final int NO_DONGLE = -268435455;

	public static final int PARAMETER_ERROR = -268435454;

	public static final int NEED_DEV_PIN = -268435450;

	public static final int NEED_USER_PIN = -268435449;

	public static final int WRONG_PIN = -268435448;

	/** the PINs a new dongle comes with, as its users (SdDongleInit) expect them */
	private static final String NEW_DEV_PIN = "123456781234567812345678";

	private static final String NEW_USER_PIN = "12345678";

	private File dir;

	private Properties pins = new Properties();

	private boolean devVerified = false;

	private boolean userVerified = false;

	/**
	 * @return the number of dongles plugged in
	 */
	public static int Enum() {
		return 1;
	}

	public ET199(int index) throws ET_EXCEPTION {
		if (index != 0) {
			throw new ET_EXCEPTION(NO_DONGLE, "No dongle " + index);
		}
		dir = new File(System.getProperty("et199.dir", "et199"));
		dir.mkdirs();
		try (FileInputStream in = new FileInputStream(new File(dir, "pins.properties"))) {
			pins.load(in);
		} catch (IOException ex) {
			pins.setProperty("dev", NEW_DEV_PIN);
			pins.setProperty("user", NEW_USER_PIN);
		}
	}

	public void ChangeDir(String path) throws ET_EXCEPTION {
		if (!"\\".equals(path)) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, "Only the root directory is kept: " + path);
		}
	}

	/**
	 * @param type 1 developer PIN, 0 user PIN
	 */
	public void VerifyPin(byte[] pin, int type) throws ET_EXCEPTION {
		boolean right = new String(pin).equals(pins.getProperty(type == 1 ? "dev" : "user"));
		if (type == 1) {
			devVerified = right;
		} else {
			userVerified = right;
		}
		if (!right) {
			throw new ET_EXCEPTION(WRONG_PIN, "Wrong PIN");
		}
	}

	/**
	 * Erases the root directory: its files, and the user PIN is the new dongle's again
	 */
	public void EraseDir(String path) throws ET_EXCEPTION {
		needDevPin();
		for (File f : dir.listFiles()) {
			if (f.getName().endsWith(".bin")) {
				f.delete();
			}
		}
		pins.setProperty("user", NEW_USER_PIN);
		savePins();
		devVerified = false;
	}

	public void CreateDir(String path, int id, int flags) throws ET_EXCEPTION {
		dir.mkdirs();
	}

	/**
	 * @param type 0 a program, 1 a data file
	 */
	public void CreateFile(String fileId, int length, byte type) throws ET_EXCEPTION {
		needDevPin();
		try (RandomAccessFile f = new RandomAccessFile(file(fileId), "rw")) {
			f.setLength(length);
		} catch (IOException ex) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, ex.toString());
		}
	}

	public void WriteFile(String fileId, int offset, byte[] data, int length) throws ET_EXCEPTION {
		if (!devVerified && !userVerified) {
			throw new ET_EXCEPTION(NEED_USER_PIN, "Verify a PIN first");
		}
		if (!file(fileId).exists()) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, "No file " + fileId);
		}
		try (RandomAccessFile f = new RandomAccessFile(file(fileId), "rw")) {
			f.seek(offset);
			f.write(data, 0, length);
		} catch (IOException ex) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, ex.toString());
		}
	}

	/**
	 * @param type 1 developer PIN, 0 user PIN
	 */
	public void ChangePin(byte[] oldPin, byte[] newPin, int type, byte retries) throws ET_EXCEPTION {
		String key = type == 1 ? "dev" : "user";
		if (!new String(oldPin).equals(pins.getProperty(key))) {
			throw new ET_EXCEPTION(WRONG_PIN, "Wrong PIN");
		}
		pins.setProperty(key, new String(newPin));
		savePins();
		userVerified = false;
	}

	/**
	 * Runs the program file on the parameter and writes its answer to out
	 */
	public void Execute(String fileId, byte[] param, int length, byte[] out, int[] outLength) throws ET_EXCEPTION {
		if (!userVerified) {
			throw new ET_EXCEPTION(NEED_USER_PIN, "Verify the user PIN first");
		}
		if (!file(fileId).exists() || length < 2 || param[0] + 2 > length) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, "No program " + fileId + " or a wrong parameter");
		}
		byte[] time = Arrays.copyOfRange(param, 1, 1 + param[0]);
		byte[] key = Arrays.copyOfRange(param, 2 + param[0], 2 + param[0] + param[1 + param[0]]);
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key, "HmacMD5"));
			byte[] answer = mac.doFinal(time);
			System.arraycopy(answer, 0, out, 0, answer.length);
			outLength[0] = answer.length;
		} catch (Exception ex) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, ex.toString());
		}
	}

	public void Close() {
		devVerified = false;
		userVerified = false;
	}

	private void needDevPin() throws ET_EXCEPTION {
		if (!devVerified) {
			throw new ET_EXCEPTION(NEED_DEV_PIN, "Verify the developer PIN first");
		}
	}

	private File file(String fileId) {
		return new File(dir, fileId + ".bin");
	}

	private void savePins() throws ET_EXCEPTION {
		try (FileOutputStream out = new FileOutputStream(new File(dir, "pins.properties"))) {
			pins.store(out, "ET199 stand-in");
		} catch (IOException ex) {
			throw new ET_EXCEPTION(PARAMETER_ERROR, ex.toString());
		}
	}
}
