package com.elviro.vpn.gui;

import java.net.URL;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * The images of the GUI, from images/NAME.png in the class path.
 */
public class Images {
	private static final String[] IMAGES = { "logo" };

	private static Hashtable<String, ImageIcon> icons = new Hashtable<String, ImageIcon>();

	/**
	 * Loads the images
	 */
	public static void loadAll() {
		for (String name : IMAGES) {
			get(name);
		}
	}

	/**
	 * @return the image of that name (an empty one when it isn't there)
	 */
	public static synchronized ImageIcon get(String name) {
		ImageIcon icon = icons.get(name);
		if (icon == null) {
			URL url = Images.class.getResource("/images/" + name + ".png");
			icon = url == null ? new ImageIcon() : new ImageIcon(url);
			icons.put(name, icon);
		}
		return icon;
	}
}
