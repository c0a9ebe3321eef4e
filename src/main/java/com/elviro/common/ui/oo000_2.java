package com.elviro.common.ui;

import javax.swing.JComboBox;

/**
 * The combo box of the forms, showing up to twelve items at a time.
 */
public class oo000_2 extends JComboBox {

	public oo000_2() {
		setMaximumRowCount(12);
	}
}
