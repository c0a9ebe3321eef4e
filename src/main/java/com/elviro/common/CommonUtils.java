/*
 * Static helpers with no state beyond a logger: string and number checks, in-place Vector sorting,
 * date, duration and byte-size formatting, and Swing/AWT helpers that scale sizes to the screen,
 * position windows and walk component trees. Date text comes from formatDate or formatCurrentDate,
 * each picking a SimpleDateFormat pattern from an integer type code; formatUnixTime and formatTime
 * build a Date and hand it to formatDate. The tree helpers either climb parents or recurse into
 * children. Property loading and host resolution pass failures to the caller, while runClass and
 * setDefaultFontSize only log or print them.
 */
package com.elviro.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class CommonUtils {

	private static Logger logger = _0000.LogFactory.getLogger(CommonUtils.class);

	public static Integer parseIdBeforeSeparator(String naviTreeNodeText) {
		// Takes the text before the first "<->", trimmed, as an integer, so "12 <-> name" gives
		// 12. Text without the separator makes indexOf return -1 and substring throw; a
		// non-numeric prefix throws NumberFormatException.
		return Integer.valueOf(naviTreeNodeText.substring(0, naviTreeNodeText.indexOf("<->")).trim());
	}

	/**
	 * 使用默认的比较器对vector排序
	 * 
	 * @param v
	 * @return
	 */
	public static Vector sortVector(Vector v) {
		// Sorts in place: the elements are copied out, sorted, and written back into the same
		// Vector, which is also returned. An empty Vector stays empty.
		int iSize = v.size();
		Object objs[] = v.toArray();
		Arrays.sort(objs, new VectorElementComparator());
		v.removeAllElements();
		for (int i = 0; i < iSize; i++) {
			v.addElement(objs[i]);
		}
		return v;
	}

	/**
	 * 通用的vector排序方法
	 * 
	 * @param v
	 * @param comparator
	 * @return
	 */
	public static Vector sortVector(Vector v, Comparator comparator) {
		// Same in-place copy, sort and refill as the default version, but ordered by the caller's
		// comparator.
		int iSize = v.size();
		Object objs[] = v.toArray();
		Arrays.sort(objs, comparator);
		v.removeAllElements();
		for (int i = 0; i < iSize; i++) {
			v.addElement(objs[i]);
		}
		return v;
	}

	public static boolean isNonZero(int i) {
		// Only exactly 0 counts as zero; any negative or positive value returns true.
		if (i == CommonConstants.ZERO) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean isNotZeroString(String s) {
		// Null and "0" with surrounding whitespace give false; other text, even "00" or "", gives
		// true.
		if (s == null) {
			return false;
		}
		if (s.trim().equals("0")) {
			return false;
		}
		return true;
	}

	public static int boolToInt(boolean b) {
		if (b) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Left-pads to three characters only for lengths 1 and 2: "7" becomes "007" and "42" becomes
	 * "042". Null, empty and strings of three or more characters come back unchanged.
	 */
	public static String padLeadingZeros(String s) {
		if (s == null) {
			return s;
		}
		int len = s.length();
		if (len == 0) {
			return s;
		} else if (len == 1) {
			return "00" + s;
		} else if (len == 2) {
			return "0" + s;
		} else if (len == 3) {
			return s;
		} else {
			return s;
		}
	}

	/**
	 * VALUE_FIVE doubles as the type code for the "HH:mm:ss" pattern in both date formatters.
	 */
	public static final int VALUE_ONE = 1;
	public static final int VALUE_FIVE = 5;
	public static final int VALUE_THREE = 3;

	/**
	 * Formats the current moment in the default time zone and locale, with a new formatter on each
	 * call. Type 2 and any unlisted code fall to the final "yyyy-MM-dd-HH-mm-ss" pattern.
	 */
	public static String formatCurrentDate(int type) {
		java.util.Date date = new java.util.Date();

		SimpleDateFormat df;
		// Date format is 2005-02-18-16
		if (type == 0) {
			df = new SimpleDateFormat("yyyy-MM-dd-HH");
		}
		// Date format is 2008-02-28
		else if (type == 1) {
			df = new SimpleDateFormat("yyyy-MM-dd");
		}
		// Date format is 2008-03-03 17:16:52
		else if (type == 3) {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		// HH:mm
		else if (type == 4) {
			df = new SimpleDateFormat("HH:mm");
		}
		// HH:mm:ss
		else if (type == VALUE_FIVE) {
			df = new SimpleDateFormat("HH:mm:ss");
		}
		// year of four digits
		else if (type == 6) {
			df = new SimpleDateFormat("yyyy");
		}
		// month of two digits
		else if (type == 7) {
			df = new SimpleDateFormat("MM");
		}
		// day of two digits
		else if (type == 8) {
			df = new SimpleDateFormat("dd");
		}
		// 2009_02_14_00_00_00
		else if (type == 9) {
			df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		} else if (type == 10) {
			// Compact date with no separators, such as 20090214.
			df = new SimpleDateFormat("yyyyMMdd");
		} else if (type == 11) {
			// Date and time with underscores and dashes only, so no spaces or colons appear.
			df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		} else {
			df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		}
		return df.format(date);
	}

	/**
	 * 时间格式转换，时间戳会被转换成本地时间
	 * 
	 * @param unixTime
	 *            时间戳
	 * @param format
	 *            格式类型
	 * @return 转换后的时间
	 */
	public static String formatUnixTime(String unixTime, int format) {
		// The input is in seconds and is multiplied by 1000 for Date. Text that does not parse is
		// logged and the current time is used in its place, so the caller still gets a formatted
		// string. A null argument throws from trim before the catch can apply.
		long millis = 0;
		try {
			millis = Long.parseLong(unixTime.trim()) * 1000;
		} catch (NumberFormatException nfe) {
			logger.error("unix string is :/" + unixTime + "/", nfe);
			millis = System.currentTimeMillis();
		}
		return formatTime(millis, format);
	}

	/**
	 * 格式化时间戳为形如yyyy-MM-dd HH:mm:ss的时间格式
	 * 
	 * @param unixTime
	 * @return
	 */
	public static String formatUnixTime(String unixTime) {
		// Type 3 gives "yyyy-MM-dd HH:mm:ss".
		return formatUnixTime(unixTime, 3);
	}

	// 格式化时间
	public static String formatTime(long milliseconds, int type) {
		return formatDate(new Date(milliseconds), type);
	}

	private static String formatPart(long value, String label) {
		// A zero part becomes empty text, so zero units are left out. Each non-zero part ends with
		// a space.
		return value == 0 ? "" : value + " " + label + " ";
	}

	/**
	 * 将时长转换成易读易懂的形式
	 * 
	 * @param milliseconds
	 *            单位为毫秒
	 * @return 4 小时 25 分钟 50 秒
	 */
	public static String formatDuration(long milliseconds) {
		// Truncates to whole seconds and splits them into days, hours, minutes and seconds. For
		// example, 15950000 ms is 15950 s: 0 days, 15950/3600 = 4 hours, (15950 % 3600)/60 = 25
		// minutes and 15950 % 60 = 50 seconds, which gives "4 hour 25 minute 50 second " with the
		// looked-up labels. Any input under 1000 ms returns an empty string.
		long deltaFromSecond = milliseconds / 1000;
		long day = deltaFromSecond / 86400;

		long hour = (deltaFromSecond % 86400) / 3600;

		long minute = (deltaFromSecond % 3600) / 60;

		long second = (deltaFromSecond % 60);

		return formatPart(day, _00oo00.I18n.get("day")) + formatPart(hour, _00oo00.I18n.get("hour"))
				+ formatPart(minute, _00oo00.I18n.get("minute")) + formatPart(second, _00oo00.I18n.get("second"));
	}

	/**
	 * Supports fewer codes than formatCurrentDate: 6 to 11, like 2, fall to the
	 * "yyyy-MM-dd-HH-mm-ss" default here.
	 */
	public static String formatDate(Date date, int type) {
		SimpleDateFormat df;
		// Date format is 2005-02-18-16
		if (type == 0) {
			df = new SimpleDateFormat("yyyy-MM-dd-HH");
		}
		// Date format is 2008-02-28
		else if (type == 1) {
			df = new SimpleDateFormat("yyyy-MM-dd");
		}
		// Date format is 2008-03-03 17:16:52
		else if (type == 3) {
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		// HH:mm
		else if (type == 4) {
			df = new SimpleDateFormat("HH:mm");
		}
		// HH:mm:ss
		else if (type == VALUE_FIVE) {
			df = new SimpleDateFormat("HH:mm:ss");
		} else {
			df = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		}
		return df.format(date);
	}

	/**
	 * 计算时间间隔
	 * 
	 * @param beginTime
	 *            开始时间"yyyy-MM-dd HH:mm:ss"
	 * @param endTime
	 *            结束时间"yyyy-MM-dd HH:mm:ss"
	 * @return 返回间隔秒数，如果错误，返回-1
	 */
	public static long secondsBetween(String beginTime, String endTime) {
		// Both strings must match "yyyy-MM-dd HH:mm:ss", or -1 is returned. The result truncates
		// toward zero and is negative when endTime comes before beginTime, so one minute five
		// seconds apart gives 65. A real gap of -1 s cannot be told apart from the error value.
		Date beginD = new Date();
		Date endD = new Date();
		long ss = 1000;
		long seconds = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			beginD = format.parse(beginTime);
			endD = format.parse(endTime);
			seconds = (endD.getTime() - beginD.getTime()) / ss;
		} catch (Exception e) {
			return -1;
		}
		return seconds;
	}

	/**
	 * 自动适应分辨率统一计算边框、图标、边距
	 * 
	 * @param oriInt
	 *            以900为标准的值
	 * @return
	 */
	public static int scaleForScreen(int oriInt) {
		// When OsUtils.isMacOs() is true, the method returns 32 whatever the input.
		if (OsUtils.isMacOs()) {
			return 32;
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int height = (int) screenSize.getHeight();
		// Heights up to 900 keep the input unchanged, so the result never shrinks. Taller screens
		// scale it up linearly: a height of 1080 and an input of 10 give 1080/900.0*10 = 12.
		if (height <= 900) {
			return oriInt;
		}
		return (int) (height / 900.0 * oriInt);
	}

	/**
	 * 使toBeCentered在屏幕中居中，并且不能超出屏幕
	 * 
	 * @param toBeCentered
	 */
	public static void centerComponent(java.awt.Component toBeCentered) {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		Dimension winSize = toBeCentered.getSize();
		// The size is clamped to the screen only for the offset calculation, so the computed
		// origin never goes negative. For example, an 800x600 window on a 1920x1080 screen is
		// placed at (560, 240).
		if (winSize.height > dim.height) {
			winSize.height = dim.height;
		}
		if (winSize.width > dim.width) {
			winSize.width = dim.width;
		}

		toBeCentered.setLocation((dim.width - winSize.width) / 2, (dim.height - winSize.height) / 2);
	}

	public static List<JButton> findButtons(Container container) {
		Component[] components = container.getComponents();
		List<JButton> buttons = new ArrayList<JButton>();
		for (Component component : components) {
			// JButton is itself a Container, so buttons are searched too. The result lists matches
			// depth-first in component order.
			if (component instanceof JButton) {
				buttons.add((JButton) component);
			}

			if (component instanceof Container) {
				buttons.addAll(findButtons((Container) component));
			}
		}

		return buttons;
	}

	/**
	 * 将位置放在location，如果location是null或者是(0,0)，则使用默认的放置策略centerComponent()
	 * 
	 * @param toBePlaced
	 * @param location
	 *            位置，可以为null
	 */
	public static void placeComponent(java.awt.Component toBePlaced, Point location) {
		// A point at exactly (0,0) counts the same as null, so a component cannot be placed at the
		// screen origin through this method.
		if (location == null || (location.getX() == 0 && location.getY() == 0)) {
			centerComponent(toBePlaced);
		} else {
			toBePlaced.setLocation(location);
		}
	}

	/**
	 * 递归设置一颗树上所有的jcomponent的enable标志
	 * 
	 * @param topContainer
	 * @param enable
	 */
	public static void setEnabledRecursive(Container topContainer, boolean enable) {
		Component[] children = topContainer.getComponents();
		for (int i = 0; i < children.length; i++) {
			// Only JComponent children are changed and recursed into. A plain AWT container and
			// everything under it keeps its state.
			if (children[i] instanceof JComponent) {
				((JComponent) children[i]).setEnabled(enable);
				setEnabledRecursive((JComponent) children[i], enable);
			}
		}
	}

	/**
	 * 返回组件所在的父JDialog.该方法与JComponent.getTopLevelAncestor()的区别为,即使JDialog在JFrame中
	 * 也能返回正确的JDialog.
	 * 
	 * @see javax.swing.JComponent#getTopLevelAncestor()
	 * @param component
	 * @return 如果没找到，返回null.
	 */
	public static JDialog getOwnerDialog(Component component) {
		if (component == null) {
			return null;
		}
		// The walk starts at the component itself, so a JDialog passed in is returned unchanged;
		// otherwise the nearest enclosing JDialog wins.
		for (Component parent = component; parent != null; parent = parent.getParent()) {
			if (parent instanceof JDialog) {
				return (JDialog) parent;
			}
		}

		return null;
	}

	/**
	 * 返回组件的父Frame.
	 * 
	 * @param component
	 * @return 如果不存在，返回null.
	 */
	public static Frame getOwnerFrame(Component component) {
		if (component == null) {
			return null;
		}
		// Returns the nearest Frame, starting with the component itself. Null is returned when the
		// chain reaches a non-Frame window with no Frame above it.
		for (Component parent = component; parent != null; parent = parent.getParent()) {
			if (parent instanceof Frame) {
				return (Frame) parent;
			}
		}

		return null;
	}

	/**
	 * 返回组件所在的父Window
	 * 
	 * @param component
	 * @return 如果不存在, 返回null
	 */
	public static java.awt.Window getOwnerWindow(Component component) {
		if (component == null) {
			return null;
		}

		// Returns the first Window in the parent chain, which may be a dialog as well as a frame.
		for (Component parent = component; parent != null; parent = parent.getParent()) {
			if (parent instanceof java.awt.Window) {
				return (java.awt.Window) parent;
			}
		}

		return null;
	}

	/**
	 * 解析主机名字对应的ip
	 * 
	 * @param hostName
	 * @return
	 * @throws UnknownHostException
	 */
	public static InetAddress resolveHost(String hostName) throws UnknownHostException {
		try {
			// Lookup errors are rethrown unchanged to the caller.
			return InetAddress.getByName(hostName);
		} catch (UnknownHostException uhe) {
			throw uhe;
		}
	}

	/**
	 * 解析主机名字对应的ip地址的字符串
	 * 
	 * @param hostName
	 * @return
	 * @throws UnknownHostException
	 */
	public static String resolveHostAddress(String hostName) throws UnknownHostException {
		try {
			// Returns the textual IP of the first address the name resolves to.
			InetAddress ip = InetAddress.getByName(hostName);
			return ip.getHostAddress();
		} catch (UnknownHostException e) {
			throw e;
		}
	}

	/**
	 * 一般用于读配置文件中的属性
	 * 
	 * @param location
	 *            属性文件的绝对路径
	 * @return
	 * @throws Exception
	 */
	public static Properties loadProperties(final String location) throws Exception {
		Properties props = new Properties();
		FileInputStream stream = null;
		try {
			// A missing file throws FileNotFoundException to the caller. The finally block closes
			// the stream even if load fails.
			stream = new FileInputStream(location);
			props.load(stream);

		} finally {
			if (stream != null) {
				stream.close();
			}
		}
		return props;
	}

	/**
	 * Load a property resource (file) from the classpath.
	 *
	 * @param propertyFileName
	 *            property file name, "jndi.properties" if null
	 *
	 * @throws Exception
	 *             if the resource cannot be found within the classpath.
	 */
	public static Properties loadClasspathProperties(String propertyFileName) throws Exception {
		Properties props = new Properties();
		InputStream stream = null;
		// A null name falls back to "jndi.properties".
		String theResource = "jndi.properties";
		if (propertyFileName != null) {
			theResource = propertyFileName;
		}
		// check for system classpath property file then
		try {
			ClassLoader loader = ClassLoader.getSystemClassLoader();

			if (loader != null) {
				// The system class loader is tried first; any error in this step is logged and
				// rethrown as a plain Exception carrying only the message.
				stream = loader.getResourceAsStream(theResource);
			}
		} catch (Throwable t) {
			stream = null;
			logger.error(t);
			throw new Exception(t.getMessage());
		}
		// fall back to ClassLoader.getSystemResourceAsStream
		if (stream == null) {
			logger.debug("Trying to find [" + theResource + "] using ClassLoader.getSystemResource().");
			// Second lookup, used when the system loader is null or did not find the resource.
			stream = ClassLoader.getSystemResourceAsStream(theResource);
		}
		if (stream != null) {
			try {
				// The stream is closed after loading; on a read error it is closed before the
				// IOException is rethrown.
				props.load(stream);
				stream.close();
			} catch (IOException ex) {
				stream.close();
				throw ex;
			}
		} else {
			throw new Exception("Can't find the properties named \"" + theResource + "\" from classpath.");
		}
		return props;
	}

	/**
	 * 相对路径转绝对路径 参数路径 取当前目录拼接相对路径的绝对路径
	 * 
	 * @param relativePath
	 * @return absolutePath
	 */
	public static final String resolvePath(String relativePath) {
		// Plain string join with the working directory and no normalisation, so an absolute or
		// ".." path is still prefixed as is.
		return System.getProperty("user.dir") + File.separator + relativePath;
	}

	/**
	 * 休眠指定时间
	 * 
	 * @param millis
	 */
	public static final void sleepQuietly(long millis) {
		try {
			// An interrupt ends the sleep early and is swallowed, so the thread's interrupt status
			// stays cleared.
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			// do nothing
		}
	}

	/**
	 * remove last character of string
	 * 
	 * @param str
	 * @return
	 */
	public static final String removeLastChar(String str) {
		// Null and empty input come back unchanged; otherwise exactly one char is dropped, so
		// "abc" becomes "ab".
		if (str == null || str.length() == 0) {
			return str;
		}

		return str.substring(0, (str.length()) - 1);
	}

	/**
	 * 制定对应操作系统的默认控件字体
	 */
	public static void setDefaultFontSize(int fontSize) {
		String fontName = "dialog";
		// Zero selects the default size 12. A "fontSize" system property, when set, overrides the
		// argument.
		if (fontSize == 0) {
			fontSize = 12;
		}
		try {
			String sysFontSize = System.getProperty("fontSize", fontSize + "");
			fontSize = Integer.parseInt(sysFontSize);
			Enumeration<?> enumeration = UIManager.getDefaults().keys();
			while (enumeration.hasMoreElements()) {
				String key = enumeration.nextElement().toString();
				// Only UI defaults whose key contains "font" or "Font" and whose value is a Font
				// are touched.
				if (key.indexOf("font") != -1 || key.indexOf("Font") != -1) {
					Object obj = UIManager.get(key);
					if (obj instanceof Font) {
						Font old_font = (Font) obj;
						Font new_font = null;
						// Fonts are only ever enlarged, never shrunk. On Windows with a Chinese
						// default locale, enlarged fonts switch to the "dialog" family; elsewhere
						// they keep their own font name.
						if (OsUtils.isWindows() && Locale.getDefault().getLanguage().equals("zh")) {
							if (fontSize > old_font.getSize()) {
								new_font = new Font(fontName, old_font.getStyle(), fontSize);
							} else {
								new_font = old_font;
							}
						} else {

							if (fontSize > old_font.getSize()) {
								new_font = new Font(old_font.getFontName(), old_font.getStyle(), fontSize);
							} else {
								new_font = old_font;
							}
						}
						UIManager.put(key, new_font);
					}
				}
			}
		} catch (Exception e) {
			// A non-numeric "fontSize" property lands here before any font is changed.
			e.printStackTrace();
		}
	}

	/**
	 * 使用URLClassLoader动态加载类，找到类中的main、setVisible、
	 * setSize方法来执行。这里预期的行为是待加载的类中有main、setVisible或者setSize中的一个或者多个。
	 * 如果有main，那么执行main方法。如果没有main，那么依次执行setSize和setVisible
	 */
	public static void runClass(String jarResourcePath, String className) {
		try {
			// The jar path is joined to "file:" as is, so it must already be a usable file URL
			// path.
			String fileURL = "file:" + jarResourcePath;
			java.net.URL[] urls = { new java.net.URL(fileURL) };
			ClassLoader loader = new java.net.URLClassLoader(urls);

			// 只加载类，不初始化
			Class clazz = loader.loadClass(className);

			Method[] methods = clazz.getMethods();
			Method main = null;
			Method setVisible = null;
			Method setSize = null;
			for (Method method : methods) {
				// The public method list is scanned; when a method ending in main(String[]) is
				// found, scanning stops. setVisible is matched by name alone, and setSize only by
				// the (int,int) signature.
				if (method.toString().endsWith("main(java.lang.String[])")) {
					main = method;
					break;
				}

				if (method.getName().equals("setVisible")) {
					setVisible = method;
				}
				if (method.toString().endsWith("setSize(int,int)")) {
					setSize = method;
				}
			}

			if (main != null) {
				// main receives a one-element array whose element is null.
				main.invoke(null, (Object) new String[1]);
			} else {
				// Without main, the class needs an accessible no-argument constructor. The
				// instance is sized to 640x480 before setVisible(true), each step skipped if its
				// method was not found.
				Object obj = clazz.newInstance();
				if (setSize != null) {
					setSize.invoke(obj, 640, 480);
				}

				if (setVisible != null) {
					setVisible.invoke(obj, true);
				}
			}
		} catch (Exception e) {
			// Every failure, including load, construction and invocation errors, is only logged;
			// the caller gets no signal.
			logger.error(e, e);
		}
	}

	/**
	 * 计算文件大小
	 * 
	 * @param size
	 *            字节数
	 * @return
	 */
	public static String formatBytes(double size) {
		// Each step divides by a power of 1024 and rounds half-up to two decimals. For example,
		// 1536 gives "1.50 K", and 512 gives "512.00 " with no unit letter.
		if (size < 1024) {
			return new BigDecimal(String.valueOf(size)).setScale(2, RoundingMode.HALF_UP).toString() + " ";
		} else if (size < 1024 * 1024) {
			return new BigDecimal(String.valueOf(size / 1024)).setScale(2, RoundingMode.HALF_UP).toString() + " K";
		} else if (size < 1024 * 1024 * 1024) {
			return new BigDecimal(String.valueOf(size / (1024 * 1024))).setScale(2, RoundingMode.HALF_UP).toString()
					+ " M";
		} else if (size < (double) 1024 * 1024 * 1024 * 1024) {
			return new BigDecimal(String.valueOf(size / (1024 * 1024 * 1024))).setScale(2, RoundingMode.HALF_UP)
					.toString() + " G";
		} else {
			double nomalSize = size / ((double) 1024 * 1024 * 1024 * 1024);
			return new BigDecimal(String.valueOf(nomalSize)).setScale(2, RoundingMode.HALF_UP).toString() + " T";
		}
	}
}
