package o0o00;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

public class ConfigStoreTest {

	private static Properties readFile(String name) throws Exception {
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(new File(System.getProperty("user.dir"), name))) {
			props.load(in);
		}
		return props;
	}

	@Test
	public void valuesAreStoredInTheFileAndReadBack() throws Exception {
		ConfigStore store = new ConfigStore("store_a.properties");
		store.setValue("host", "example");
		store.setEncryptedValue("secret", "p@ss");
		assertEquals("example", readFile("store_a.properties").getProperty("host"));
		String stored = readFile("store_a.properties").getProperty("secret");
		assertTrue(stored.startsWith("ENC:"));
		assertFalse(stored.contains("p@ss"));

		// the program reads its settings through one store per file
		assertSame(ConfigStore.getInstance("store_a.properties"), ConfigStore.getInstance("store_a.properties"));

		HistoryStore.release("store_a.properties");
		ConfigStore again = new ConfigStore("store_a.properties");
		assertEquals("example", again.getValue("host"));
		assertEquals("p@ss", again.getEncryptedValue("secret", null));
	}

	@Test
	public void plainValueReadAsEncryptedIsStoredBackEncrypted() throws Exception {
		ConfigStore store = new ConfigStore("store_b.properties");
		store.setValue("pin", "1234");
		assertEquals("1234", store.getEncryptedValue("pin", null));
		assertTrue(readFile("store_b.properties").getProperty("pin").startsWith("ENC:"));
		assertEquals("1234", store.getEncryptedValue("pin", null));
	}

	@Test
	public void bindingsLoadAndSave() throws Exception {
		ConfigStore store = new ConfigStore("store_c.properties");
		store.setValue("name", "alice");
		store.setFlag("enabled", true);
		BindingManager manager = new BindingManager(store);
		JTextField field = new JTextField();
		JCheckBox box = new JCheckBox();
		manager.bind("name", field, "");
		manager.bind("enabled", box, "false");
		manager.loadFromConfig();
		assertEquals("alice", field.getText());
		assertTrue(box.isSelected());

		field.setText(" bob ");
		box.setSelected(false);
		manager.saveToConfig();
		assertEquals("bob", readFile("store_c.properties").getProperty("name"));
		assertFalse(store.getBoolean("enabled", true));
	}
}
