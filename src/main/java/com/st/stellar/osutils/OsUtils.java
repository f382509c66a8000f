package com.st.stellar.osutils;

/**
 * Tells which operating system the IDE runs on.
 */
public class OsUtils
{
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isLinux() {
		return OS_NAME.contains("linux");
	}
}
