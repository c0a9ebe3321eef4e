/*
 * Reports the host operating system, CPU architecture and Java version from JVM system properties.
 * A static initializer runs initialize once, caching the Linux, macOS, FreeBSD, Solaris, MIPS,
 * 64-bit, Android and Windows flags in static fields that the plain getters return. The named
 * Windows checks re-read os.name on every call instead. The "OrLater" and "AtLeast" checks pass
 * os.version or java.version to compareVersion and treat a result of 0 or more as a match.
 */
package com.elviro.common;

import java.io.File;

public class OsUtils {
	private static final String OS_NAME_KEY = "os.name";
	private static final String OS_ARCH_KEY = "os.arch";
	private static final String DATA_MODEL_KEY = "sun.arch.data.model";
	private static boolean unusedFlag = false;
	private static boolean isWindows = false;
	private static boolean isLinux = false;
	private static boolean isMacOs = false;
	private static boolean isFreeBsd = false;
	private static boolean isSolaris = false;
	private static boolean isMips = false;
	private static boolean is64Bit = false;
	private static boolean isAndroid = false;
	private static String javaVersion = null;

	static {
		// Runs at class load, so the cached flags are filled before any getter can be called;
		// since initialize is public, calling it again recomputes every flag from the current
		// properties.
		initialize();
	}

	public static void initialize() {
		// Any os.name starting with Windows whose os.version compares at or above 5.1 counts here,
		// so a new name such as Windows 11 still sets the flag; Windows 98 at version 4.10 does
		// not, which is why isWindowsAny also checks the 9x names.
		isWindows = isWindowsNt() || isWindows2000() || isWindowsXp() || isWindows2003() || isWindowsVista()
				|| isWindowsXpOrLater();

		isLinux = "Linux".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
		isMacOs = "Mac OS X".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
		isFreeBsd = "freebsd".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
		isSolaris = "Solaris".equalsIgnoreCase(System.getProperty(OS_NAME_KEY))
				|| "SunOS".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
		isMips = (System.getProperty(OS_ARCH_KEY).indexOf("mips") >= 0);
		is64Bit = "64".equals(System.getProperty(DATA_MODEL_KEY));
		// Android reports itself as Linux in os.name, so it is told apart by the runtime name, and
		// only when the Linux flag is already set.
		isAndroid = isLinux && System.getProperty("java.runtime.name").indexOf("Android") >= 0;
		javaVersion = System.getProperty("java.version");
	}

	public static boolean isWindowsAny() {
		return isWindows9x() || isWindows();
	}

	public static boolean isWindows() {
		return isWindows;
	}

	public static String getOsName() {
		return System.getProperty(OS_NAME_KEY);
	}

	public static String getOsVersion() {
		return System.getProperty("os.version");
	}

	public static boolean isWindows9x() {
		return isWindows95() || isWindows98() || isWindowsMe();
	}

	public static boolean isWindows95() {
		return "Windows 95".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindows98() {
		return "Windows 98".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindowsMe() {
		return "Windows ME".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindowsNt() {
		return "Windows NT".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindows2000() {
		return "Windows 2000".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindowsXpOrLater() {
		if (System.getProperty(OS_NAME_KEY).startsWith("Windows")) {
			// For example, os.version 10.0 against 5.1 gives 1 because 10 > 5 in the first part.
			return compareVersion(getOsVersion(), "5.1") >= 0;
		} else {
			return false;
		}
	}

	public static boolean isWindowsVistaOrLater() {
		if (System.getProperty(OS_NAME_KEY).startsWith("Windows")) {
			return compareVersion(getOsVersion(), "6.0") >= 0;
		} else {
			return false;
		}
	}

	public static boolean isWindows7OrLater() {
		if (System.getProperty(OS_NAME_KEY).startsWith("Windows")) {
			return compareVersion(getOsVersion(), "6.1") >= 0;
		} else {
			return false;
		}
	}

	public static boolean isWindows10OrLater() {
		if (System.getProperty(OS_NAME_KEY).startsWith("Windows")) {
			return compareVersion(getOsVersion(), "10.0") >= 0;
		} else {
			return false;
		}
	}

	public static boolean isWindowsXp() {
		return "Windows XP".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindowsXpSp3() {
		// Both the name and the patch level must match; the patch level is compared ignoring case.
		return "Windows XP".equalsIgnoreCase(System.getProperty(OS_NAME_KEY))
				&& System.getProperty("sun.os.patch.level").equalsIgnoreCase("Service Pack 3");
	}

	public static boolean isWindows2003() {
		return "Windows 2003".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isWindowsVista() {
		return "Windows Vista".equalsIgnoreCase(System.getProperty(OS_NAME_KEY));
	}

	public static boolean isLinux() {
		return isLinux;
	}

	public static boolean isAndroid() {
		return isAndroid;
	}

	public static boolean isFreeBsd() {
		return isFreeBsd;
	}

	public static boolean isJava8OrLater() {
		return compareVersion(getJavaVersion(), "1.8") >= 0;
	}

	// 版本号检查 jdk >= 1.6
	public static boolean isJava6OrLater() {
		return compareVersion(getJavaVersion(), "1.6") >= 0;
	}

	// 目前是否安装了Java6
	public static boolean isJava6() {
		// Plain substring test, so any version string containing "1.6." matches, with no numeric
		// comparison.
		return getJavaVersion().contains("1.6.");
	}

	/**
	 * 比较版本,目前只支持单个点做分隔的版本
	 */
	public static int compareVersion(String version1, String version2) {
		if (version1 != null && version2 != null) {
			if (version1.equals(version2)) {
				return 0;
			} else {
				String[] parts = version1.split("\\.");
				String[] otherParts = version2.split("\\.");
				// Only the parts both strings share are compared as numbers; a non-numeric part
				// inside that range, such as 0_45, makes Integer.parseInt throw
				// NumberFormatException.
				int minLength = parts.length > otherParts.length ? otherParts.length : parts.length;

				for (int index = 0; index < minLength; ++index) {
					int num = Integer.parseInt(parts[index]);
					int otherNum = Integer.parseInt(otherParts[index]);
					if (num > otherNum) {
						return 1;
					}
					if (num < otherNum) {
						return -1;

					}

				}
				return version1.length() > version2.length() ? 1 : -1;
			}
		} else {
			// Both arguments must be non-null; a null raises a RuntimeException naming the two
			// values.
			throw new RuntimeException("The version parameter is error! Please check :" + version1 + "/" + version2);
		}

	}

	public static boolean isMacOs10_6OrLater() {
		return isMacOsAtLeast("10.6");
	}

	public static boolean isMacOsAtLeast(String version) {
		// On any non-macOS host this returns false without parsing os.version.
		if (isMacOs()) {
			return compareVersion(getOsVersion(), version) >= 0;
		} else {
			return false;
		}
	}

	public static boolean isMacOs10_7OrLater() {
		return isMacOsAtLeast("10.7");
	}

	public static boolean isMacOs() {
		return isMacOs;
	}

	public static boolean isMacOsName(String name) {
		return "Mac OS X".equalsIgnoreCase(name);
	}

	public static boolean isSolaris() {
		return isSolaris;
	}

	public static String getJavaVersion() {
		return javaVersion;
	}

	public static String getOsArch() {
		return System.getProperty(OS_ARCH_KEY);
	}

	public static boolean isMips() {
		return isMips;
	}

	public static boolean is64Bit() {
		return is64Bit;
	}

	public static boolean isWindows64Bit() {
		if (!isWindows()) {
			return false;
		} else {
			// Matches any data model containing 64, whereas is64Bit needs exactly "64".
			String dataModelStr = System.getProperty(DATA_MODEL_KEY);
			if (dataModelStr.contains("64")) {
				return true;
			} else {
				// If the data model is not 64, two fallbacks follow: a working directory under an
				// "(x86)" folder, then a tap0901.sys file under windows_driver in that directory.
				String userDir = System.getProperty("user.dir");

				if (userDir.contains("(x86)")) {
					return true;
				} else {
					String driverFile = userDir + File.separator + "windows_driver" + File.separator + "tap0901.sys";
					if (new File(driverFile).exists()) {
						return true;
					} else {
						return false;
					}
				}
			}

		}
	}

	public static void main(String[] args) {
		// Prints 1 (12 > 10), then -1 (6 < 8), then 1 (10 > 8), then 1 (equal prefix, longer
		// string).
		System.out.println(compareVersion("10.12", "10.10"));
		System.out.println(compareVersion("1.6.0.85", "1.8.0.45"));
		System.out.println(compareVersion("1.10.0.85", "1.8.0.45"));
		System.out.println(compareVersion("1.8.0.45", "1.8"));
	}
}
