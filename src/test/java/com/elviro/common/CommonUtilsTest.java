package com.elviro.common;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;

import o0o00.ConfigStore;

import com.elviro.vpn.gui.VPNGui;

import org.junit.Test;

public class CommonUtilsTest {

	@Test
	public void osUtilsMainPrintsItsComparisons() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out));
		try {
			OsUtils.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		assertEquals(Arrays.asList("1", "-1", "1", "1"), Arrays.asList(out.toString().trim().split("\\s+")));
	}

	@Test
	public void formatsDurationsAndBytes() {
		assertEquals("4 hour 25 minute 50 second ", CommonUtils.formatDuration((4 * 3600 + 25 * 60 + 50) * 1000L));
		assertEquals("1 day 1 second ", CommonUtils.formatDuration(86401000L));
		assertEquals("512.00 ", CommonUtils.formatBytes(512));
		assertEquals("1.50 K", CommonUtils.formatBytes(1536));
		assertEquals("2.00 M", CommonUtils.formatBytes(2 * 1024 * 1024));
	}

	@Test
	public void sortsVectors() {
		Vector v = new Vector(Arrays.asList("pear", "apple", "fig"));
		assertEquals(Arrays.asList("apple", "fig", "pear"), CommonUtils.sortVector(v));
		Vector mixed = new Vector(Arrays.asList(new StringBuffer("b"), "a"));
		assertEquals("a", CommonUtils.sortVector(mixed).get(0));
	}

	@Test
	public void secondsBetweenTimes() {
		assertEquals(3725, CommonUtils.secondsBetween("2020-01-01 10:00:00", "2020-01-01 11:02:05"));
		assertEquals(-1, CommonUtils.secondsBetween("yesterday", "2020-01-01 11:02:05"));
	}

	@Test
	public void loadsProperties() throws Exception {
		File file = File.createTempFile("common", ".properties");
		file.deleteOnExit();
		try (FileWriter w = new FileWriter(file)) {
			w.write("a=1\nb=two\n");
		}
		Properties props = CommonUtils.loadProperties(file.getPath());
		assertEquals("two", props.getProperty("b"));
		assertEquals("INFO, console", CommonUtils.loadClasspathProperties("log4j.properties").getProperty("log4j.rootLogger"));
	}

	public static class Main {
		static String[] seen;

		public static void main(String[] args) {
			seen = args;
		}
	}

	@Test
	public void runClassHandsMainItsArguments() {
		CommonUtils.runClass(new File("../test-classes").getAbsolutePath() + "/", Main.class.getName());
		assertEquals(1, Main.seen.length);
	}

	@Test
	public void guiLookAndFeelFallsBackAndEnlargesTheFonts() throws Exception {
		ConfigStore settings = com.elviro.vpn.common._000o_2.config();
		settings.setValue("gui.lookAndFeelName", "no.such.LookAndFeel");
		UIManager.put("Small.font", new Font("Dialog", Font.PLAIN, 8));
		try {
			Method init = VPNGui.class.getDeclaredMethod("initLookAndFeel");
			init.setAccessible(true);
			init.invoke(null);
		} finally {
			settings.remove("gui.lookAndFeelName");
		}
		assertEquals(12, UIManager.getFont("Small.font").getSize());
	}
}
