/*
 * Ties one Swing input component to a string key, a default value and an encrypted flag, and
 * records whether the component has been edited. The constructor stores these and then attaches a
 * listener whose every callback sets the shared changed flag; callers read it with isChanged and
 * clear it with setChanged(false).
 */
package o0o00;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class Binding {
	private Component component = null;
	private String key = "";
	private String defaultValue = "";
	private boolean encrypted = false;
	/**
	 * Set to true only by ChangeTracker callbacks and cleared only through setChanged.
	 */
	private boolean changed = false;

	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isEncrypted() {
		return encrypted;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public Component getComponent() {
		return component;
	}

	/**
	 * The listener stays on the component given at construction, so a component set here is not
	 * tracked.
	 */
	public void setComponent(Component component) {
		this.component = component;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Binding(String new_key, String new_defaultValue,
			Component new_component) {
		// Delegates with encrypted set to false.
		this(new_key, new_defaultValue, new_component, false);
	}

	public Binding(String new_key, String new_defaultValue,
			Component new_component, boolean new_encrypted) {
		key = new_key;
		defaultValue = new_defaultValue;
		component = new_component;
		encrypted = new_encrypted;

		// Must come after the component field is assigned, because attachListener tests and casts
		// it.
		attachListener();
	}

	private void attachListener() {
		if (component == null)
			throw new RuntimeException("Component cannot be null !");
		// Text components are watched through their document, so text set from code also counts as
		// an edit; spinners through the model they hold now; component types not listed get no
		// listener and never report a change.
		if (component instanceof JTextComponent) {
			((JTextComponent) component).getDocument().addDocumentListener(
					new ChangeTracker());
		} else if (component instanceof JRadioButton) {
			((JRadioButton) component).addActionListener(new ChangeTracker());
		} else if (component instanceof JCheckBox) {
			((JCheckBox) component).addActionListener(new ChangeTracker());
		} else if (component instanceof JSpinner) {
			((JSpinner) component).getModel().addChangeListener(
					new ChangeTracker());
		} else if (component instanceof JComboBox) {
			((JComboBox) component).addActionListener(new ChangeTracker());
		}
	}

	/**
	 * Every event simply marks the owning Binding as changed, whatever the event's content.
	 */
	private class ChangeTracker implements ActionListener, DocumentListener,
			ChangeListener {

		private void markChanged() {
			changed = true;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			markChanged();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			markChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			markChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			markChanged();
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			markChanged();
		}

	}
}
