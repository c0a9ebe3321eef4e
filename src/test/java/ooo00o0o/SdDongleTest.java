package ooo00o0o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.swing.JTextField;

import com.elviro.common.encrypt.Md5;

import oo00o0.DongleBindings;
import oo00o0.DongleToken;

import org.junit.Test;

public class SdDongleTest {

	@Test
	public void dongleIsInitialisedAndItsBindingTravelsThroughTheFile() throws Exception {
		File program = new File(System.getProperty("user.dir"), "md5_hmac/md5_hmac.bin");
		program.getParentFile().mkdirs();
		program.createNewFile();
		// twice: the dongle takes a new user PIN again after its root is erased
		SdDongleInit.initDevice("HW-0002");
		String pin = SdDongleInit.initDevice("HW-0001");
		String key = Md5.getInstance().hex("HW-0001").substring(8, 16);
		StringBuilder hex = new StringBuilder();
		for (char c : key.toCharArray()) {
			hex.append(String.format("%02x", (int) c));
		}
		assertEquals(hex.toString(), pin.toLowerCase());

		DongleToken token = new DongleToken();
		token.setUser("alice");
		token.setHardwareId("HW-0001");
		token.setDevicePin("*");
		token.setUserPin(pin);
		token.setReset("-");
		DongleBindings.bind(token);
		String exported = new File(System.getProperty("user.dir"), "bind_test.properties").getPath();
		DongleBindings.exportFile(exported);
		DongleBindings.unbind("alice");
		assertNull(DongleBindings.get("alice"));
		assertFalse(Collections.list(DongleBindings.users()).contains("alice"));
		DongleBindings.importFile(exported, false);
		assertEquals(pin, DongleBindings.get("alice").getUserPin());
		assertEquals("HW-0001", DongleBindings.get("alice").getHardwareId());
		assertFalse(DongleBindings.get("alice").isResetPending());

		int bound = Collections.list(DongleBindings.users()).size();
		SdDongleManagePanel panel = SdDongleManagePanel.getInstance();
		panel.actionPerformed(new ActionEvent(panel, 0, "add"));
		Field hardwareId = SdDongleManagePanel.class.getDeclaredField("hardwareIdField");
		hardwareId.setAccessible(true);
		((JTextField) hardwareId.get(panel)).setText("HW-0003"); // typed, the user name left empty
		try {
			panel.actionPerformed(new ActionEvent(panel, 0, "save"));
		} catch (HeadlessException expected) {
		}
		assertEquals(bound, Collections.list(DongleBindings.users()).size());
	}
}
