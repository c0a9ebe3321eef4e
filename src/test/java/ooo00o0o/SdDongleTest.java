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

import com.elviro.common.encrypt.ooo0_2;

import oo00o0.o0oo0_2;
import oo00o0.oo00_2;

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
		String key = ooo0_2._0o0O().oo00("HW-0001").substring(8, 16);
		StringBuilder hex = new StringBuilder();
		for (char c : key.toCharArray()) {
			hex.append(String.format("%02x", (int) c));
		}
		assertEquals(hex.toString(), pin.toLowerCase());

		oo00_2 token = new oo00_2();
		token._0OOO("alice");
		token.O0OO("HW-0001");
		token._00oo_3("*");
		token.o0OO(pin);
		token.OOO0("-");
		o0oo0_2.ooOo(token);
		String exported = new File(System.getProperty("user.dir"), "bind_test.properties").getPath();
		o0oo0_2.o000(exported);
		o0oo0_2.OO0O("alice");
		assertNull(o0oo0_2.ooOo("alice"));
		assertFalse(Collections.list(o0oo0_2.OO0O()).contains("alice"));
		o0oo0_2.ooOo(exported, false);
		assertEquals(pin, o0oo0_2.ooOo("alice")._00oo_4());
		assertEquals("HW-0001", o0oo0_2.ooOo("alice").OOO0());
		assertFalse(o0oo0_2.ooOo("alice").O0OO());

		int bound = Collections.list(o0oo0_2.OO0O()).size();
		SdDongleManagePanel panel = SdDongleManagePanel.getInstance();
		panel.actionPerformed(new ActionEvent(panel, 0, "add"));
		Field hardwareId = SdDongleManagePanel.class.getDeclaredField("hardwareIdField");
		hardwareId.setAccessible(true);
		((JTextField) hardwareId.get(panel)).setText("HW-0003"); // typed, the user name left empty
		try {
			panel.actionPerformed(new ActionEvent(panel, 0, "save"));
		} catch (HeadlessException expected) {
		}
		assertEquals(bound, Collections.list(o0oo0_2.OO0O()).size());
	}
}
