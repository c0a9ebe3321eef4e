/*
 * Keeps a map from configuration keys to Swing components, so form fields can be filled from a
 * ConfigStore and written back to it. Callers register each field with bind, then call
 * loadFromConfig to populate the widgets and saveToConfig to persist what the user entered. Both
 * methods walk every registered binding and clear its changed flag afterwards. Text components
 * carry string values, optionally through the store's encrypted accessors, while buttons carry a
 * true/false selection. Other component types are skipped.
 */
package o0o00;

import _0000.LogFactory;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

public class BindingManager {
	private static Logger LOG = LogFactory.getLogger(BindingManager.class);

	private ConfigStore config = null;
	/**
	 * Keyed by configuration key; binding the same key again replaces the earlier entry after a
	 * warning is logged.
	 */
	private Map<String, Binding> bindings = new HashMap<String, Binding>();

	public BindingManager() {
	}

	public BindingManager(ConfigStore new_config) {
		config = new_config;
	}

	public void bind(String new_key, Component new_component,
			String new_defaultValue) {
		bind(new_key, new_component, new_defaultValue, false);
	}

	public void bind(String new_key, Component new_component,
			String new_defaultValue, boolean new_encrypted) {
		if (bindings.containsKey(new_key))
			LOG.warn("The databing(" + new_key + ") exists.");

		bindings.put(new_key, new Binding(new_key, new_defaultValue,
				new_component, new_encrypted));
	}

	public void loadFromConfig() {
		for (Binding binding : bindings.values()) {
			Component component = binding.getComponent();

			if (component instanceof JTextComponent) {
				if (binding.isEncrypted())
					((JTextComponent) component).setText(config
							.getEncryptedValue(binding.getKey(),
									binding.getDefaultValue()));
				else
					((JTextComponent) component).setText(config.getValue(
							binding.getKey(), binding.getDefaultValue()));
			} else if (component instanceof AbstractButton) {
				((AbstractButton) component).setSelected(config.getBoolean(
						binding.getKey(), binding.getDefaultValue()));
			}

			// After loading, the widget matches the store, so the binding is marked unchanged.
			binding.setChanged(false);
		}
	}

	public void saveToConfig() {
		for (Binding binding : bindings.values()) {
			Component component = binding.getComponent();

			// Text is trimmed before storing, so leading or trailing spaces the user typed are not
			// saved.
			if (component instanceof JTextComponent) {
				if (binding.isEncrypted())
					config.setEncryptedValue(binding.getKey(),
							((JTextComponent) component).getText().trim());
				else
					config.setValue(binding.getKey(),
							((JTextComponent) component).getText().trim());
			} else if (component instanceof AbstractButton) {
				config.setFlag(binding.getKey(),
						((AbstractButton) component).isSelected());
			}

			binding.setChanged(false);
		}
	}
}
