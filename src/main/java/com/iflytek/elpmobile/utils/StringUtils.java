/*
 * Null-tolerant string checks and parsing, used when reading reply fields.
 */
package com.iflytek.elpmobile.utils;

public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * True when both are null or both hold the same text.
	 */
	public static boolean isEqual(String str1, String str2) {
		if (str1 == null) {
			return str2 == null;
		}
		return str1.equals(str2);
	}

	/**
	 * Returns def for null or text that is not an integer, e.g. "null".
	 */
	public static int parseInt(String str, int def) {
		if (str == null) {
			return def;
		}
		try {
			// Surrounding whitespace is trimmed, so " 42 " gives 42; a leading sign is accepted,
			// while text such as "4.5" gives def.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
