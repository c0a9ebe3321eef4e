package com.elviro.common.ui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * File choosers.
 */
public class FileChooser {

	/**
	 * Asks for a file of that extension
	 * 
	 * @param type JFileChooser.OPEN_DIALOG or SAVE_DIALOG
	 * @return the chosen path, null when cancelled
	 */
	public static String choose(int type, String extension, String defaultName, String title) {
		JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
		chooser.setDialogType(type);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileNameExtensionFilter(extension, extension.replace(".", "")));
		if (defaultName != null) {
			chooser.setSelectedFile(new File(defaultName + extension));
		}
		if (chooser.showDialog(null, null) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.getSelectedFile().getAbsolutePath();
	}
}
