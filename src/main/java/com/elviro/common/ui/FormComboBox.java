package com.elviro.common.ui;

import javax.swing.JComboBox;

/**
 * The combo box of the forms, showing up to twelve items at a time.
 */
public class FormComboBox extends JComboBox {

	public FormComboBox() {
		setMaximumRowCount(12);
	}
}
