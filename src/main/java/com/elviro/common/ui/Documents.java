package com.elviro.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Documents of the text fields.
 */
public class Documents {

	/**
	 * @return a document that takes no more than max characters
	 */
	public static Document limited(final int max) {
		return new PlainDocument() {
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
				if (s != null && getLength() + s.length() <= max) {
					super.insertString(offset, s, a);
				}
			}
		};
	}
}
