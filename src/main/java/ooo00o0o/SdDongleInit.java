/*
 * Provisions an ET199 device for a hardware id and returns the new user PIN as hex. initDevice
 * opens device 0 and verifies the developer PIN. It then wipes and recreates the root, loads the
 * function image from md5_hmac/md5_hmac.bin into file 0001 and swaps the default user PIN for
 * bytes taken from the MD5 hex of the hardware id. Last, it writes a host HMAC block to file 0002,
 * runs file 0001 and compares the device output with the host MAC. Both initDevice and
 * reopenDevice reuse the static sdDevice handle, and errorMessage turns exception codes into text
 * for callers.
 */
package ooo00o0o;

import _0000.LogFactory;

import com.ET199.ET199;
import com.ET199.ET_EXCEPTION;
import com.elviro.common.ByteArrays;
import com.elviro.common.encrypt.HexText;
import com.elviro.common.encrypt.Md5;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Random;

import oo00o0.HostHmac;

import org.apache.log4j.Logger;

public class SdDongleInit {
    /**
     * Shared by reopenDevice and initDevice; each call reassigns it, and only initDevice closes
     * it.
     */
    private static ET199 sdDevice = null;

    private static Logger logger = LogFactory.getLogger(SdDongleInit.class);

    // user pin
    public static byte[] USER_PIN = { '1', '2', '3', '4', '5', '6', '7', '8' };

    /**
     * Verified with type argument 1 before directory and file work, while USER_PIN is used with
     * type 0.
     */
    public static byte[] DEV_PIN = { '1', '2', '3', '4', '5', '6', '7', '8',
            '1', '2', '3', '4', '5', '6', '7', '8', '1', '2', '3', '4', '5',
            '6', '7', '8' };

    /**
     * Enumerates and opens device 0, closes it, waits, then enumerates and opens again, leaving
     * sdDevice open; any exception is only logged, never rethrown.
     */
    public static void reopenDevice() {
        try {
            int errorCode = ET199.Enum();
            System.out.println("enum result:" + errorCode);
            sdDevice = new ET199(0);
            System.out.println("create et ok.");

            sdDevice.Close();

            // Pauses 20 seconds between the close and the second enumeration.
            Thread.sleep(20000);

            errorCode = ET199.Enum();
            System.out.println("enum result:" + errorCode);
            sdDevice = new ET199(0);
            System.out.println("create et ok.");

        } catch (ET_EXCEPTION e) {
            logger.error(e, e);
        } catch (Exception e) {
            logger.error(e, e);
        }
    }

    /**
     * 初始化SD加密狗
     * 
     * @param hwId
     *            ：硬件ID
     * @return 用户pin值
     * @throws ET_EXCEPTION
     */
    public static String initDevice(String hwId) throws ET_EXCEPTION, Exception {
        String rtn = "";
        try {
            int errorCode = ET199.Enum();

            if (logger.isDebugEnabled()) {
                logger.debug("et199 enum result:" + errorCode);
            }

            sdDevice = new ET199(0);

            if (logger.isDebugEnabled()) {
                logger.debug("Cd work directory...");
            }

            // Moves to the root so the erase and recreate below act on the whole device.
            sdDevice.ChangeDir("\\");


            if (logger.isDebugEnabled()) {
                logger.debug("Verify developer PIN...");
            }

            sdDevice.VerifyPin(DEV_PIN, 1);

            if (logger.isDebugEnabled()) {
                logger.debug("delete root directory...");
            }

            // 删除根目录下的所有数据
            sdDevice.EraseDir(null);

            if (logger.isDebugEnabled()) {
                logger.debug("Create root directory...");
            }

            sdDevice.CreateDir(null, 0, 0);

            if (logger.isDebugEnabled()) {
                logger.debug("Verify developer PIN...");
            }

            // The developer PIN is checked again after the root is recreated, before any file is
            // created in it.
            sdDevice.VerifyPin(DEV_PIN, 1);

            // md5_hmac.bin:file id is 0x0001
            String fileId = "0001";
            File file = new File("md5_hmac/md5_hmac.bin");

            if (logger.isDebugEnabled()) {
                logger.debug("create executable file(function) on sd, the file id:"
                        + fileId + "...");
            }

            // File.length() returns 0 for a missing file, so the device file would be sized 0 and
            // writeFile would then fail with FileNotFoundException.
            int fileLen = (int) file.length();
            if (logger.isDebugEnabled()) {
                logger.debug("File length:" + fileLen);
            }

            // Sized to the source file so that writeFile fills it exactly from offset 0.
            sdDevice.CreateFile(fileId, fileLen, (byte) 0);

            if (logger.isDebugEnabled()) {
                logger.debug("download function to sd:" + fileId + "...");
            }

            // download function to sd device
            com.elviro.common.StepTimer stepTimer = new com.elviro.common.StepTimer();

            writeFile(sdDevice, fileId, "md5_hmac/md5_hmac.bin");

            if (logger.isDebugEnabled()) {
                logger.debug("Verify user PIN ...");
            }

            // The current user PIN must be verified before ChangePin can replace it.
            sdDevice.VerifyPin(USER_PIN, 0);

            String strTemp = Md5.getInstance().hex(hwId);

            // The same bytes become the device user PIN and, hex-encoded below, the return value.
            byte[] byteKey = ByteArrays.substringBytes(strTemp, 8, 8);

            String strPin = HexText.toHex(byteKey);

            sdDevice.ChangePin(USER_PIN, byteKey, 0, (byte) 0);

            if (logger.isDebugEnabled()) {
                logger.debug("Verify new user PIN ...");
            }

            // Verifying the new PIN confirms the change took effect before the execute step.
            sdDevice.VerifyPin(byteKey, 0);

            byte[] bMac = new byte[48];
            int[] nMacLen = new int[1];

            byte[] byteToMac = new byte[32];
            byte[] byteMac = new byte[16];
            Random ran = new Random();
            String strHwId = hwId;
            // A random 0–99 ms delay before reading the clock makes strTime differ between quick
            // successive calls.
            Thread.sleep(ran.nextInt(100));
            // current time
            String strTime = "" + System.currentTimeMillis();

            stepTimer.step();
            
            // byteToMac is written to device file 0002, and byteMac is the 16-byte value that the
            // device output must match.
            HostHmac.getInstance().hmacMd5(strTime.getBytes(), strTime.length(),
                    strHwId.getBytes(), strHwId.length(), byteToMac, byteMac);

            // 将随机数写入加密狗
            String fileTime = "0002";
            sdDevice.CreateFile(fileTime, 32, (byte) 1);

            if (logger.isDebugEnabled()) {
                logger.debug("write data file");
            }
            sdDevice.WriteFile(fileTime, 0, byteToMac, 32);

            if (logger.isDebugEnabled()) {
                logger.debug("run function in sd:" + fileId + "...");
            }

            // 执行程序
            byte[] byteParam = buildExecParam(strTime, strHwId);

            stepTimer.step();
            // The device writes up to 48 bytes into bMac and their count into nMacLen, but only
            // the first 16 bytes are compared with byteMac; a mismatch throws.
            sdDevice.Execute(fileId, byteParam, byteParam.length, bMac, nMacLen);

            // 判断按次算法是否正确
            if (!ByteArrays.equalPrefix(byteMac, bMac, 16)) {
                logger.error("Verify sd dongle initialization error!");
                throw new Exception("Verify sd dongle initialization error!");
            }

            // Set only after the MAC check passes, so a successful call never returns an empty
            // string.
            rtn = strPin;
        } catch (ET_EXCEPTION e) {
            // Logs the code in hex and rethrows, so the caller can map it with errorMessage.
            if (logger.isDebugEnabled()) {
                logger.debug(e.getReason());
            }
            logger.error("sd dongle error code: 0x"
                    + HexText.toHex(e.getExceptionCode()));
            logger.error(e, e);
            throw e;
        } catch (Exception e) {
            logger.error(e, e);
            throw e;
        } finally {
            // Runs on success and failure alike.
            if (sdDevice != null) {
                sdDevice.Close();
            }
        }

        return rtn;
    }

    /**
     * Reads the whole file into memory; readFully throws EOFException if the file is shorter than
     * its reported length.
     */
    private static void writeFile(ET199 dev, String fileId, String filePath)
            throws FileNotFoundException, Exception {
        File file = new File(filePath);
        try (FileInputStream fis = new FileInputStream(file)) {
            byte[] fileData = new byte[(int) file.length()];
            new DataInputStream(fis).readFully(fileData);
            dev.WriteFile(fileId, 0, fileData, (int) file.length());
        }
    }

    /**
     * Builds [len(time)][time bytes][len(hwId)][hwId bytes], or [len(time)][time bytes][0] when
     * hwId is null; for example a 13-digit time and hwId "123456" give 1+13+1+6 = 21 bytes. Each
     * length is cast to one byte, so lengths above 255 are truncated.
     */
    private static byte[] buildExecParam(String time_rand, String strHwId) {
        byte[] b_rand = time_rand.getBytes();
        byte[] dataparam = ByteArrays.prepend((byte) b_rand.length,
                b_rand);
        if (strHwId != null) {
            byte[] b_hmac0 = strHwId.getBytes();
            dataparam = ByteArrays.append(dataparam,
                    (byte) b_hmac0.length);
            dataparam = ByteArrays.concat(dataparam, b_hmac0);
        } else {
            dataparam = ByteArrays.append(dataparam, (byte)0);
        }
        return dataparam;
    }
    
    public static void reopenForTest(String[] args){
        SdDongleInit.reopenDevice();
    }

    // Maps an ET199 exception code to a readable message.
    public static String errorMessage(int code) {
        // Unlisted codes yield an empty string.
        switch (code) {
        case -268435446:
            return "Can't access the sd device.";
        case -268435449:
            return "Need to verify user PIN";
        case -268435450:
            return "Need to verify dev PIN.";
        case -268435454:
            return "Sd dongle parameter error.";
        case -268435451:
            return "Can't find sd device list.";
        case -268435455:
            return "Can't find sd dongle.";

        }
        return "";
    }
}
