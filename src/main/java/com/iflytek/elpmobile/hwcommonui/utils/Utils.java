/*
 * Static text helpers built on two patterns that are compiled once and reused on every call.
 */
package com.iflytek.elpmobile.hwcommonui.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * One character in the CJK Unified Ideographs range U+4E00 to U+9FA5; find needs only one
	 * match.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
	private static final Pattern PART_NUMBER = Pattern.compile("([Pp]art\\s*)(\\d+)");

	/**
	 * True when the text holds at least one Chinese character.
	 */
	public static boolean isContainsChinese(String str) {
		if (str == null) {
			return false;
		}
		return CHINESE.matcher(str).find();
	}

	/**
	 * Turns the number after each "Part" or "part" into a letter: 1 becomes A, 2 becomes B and so
	 * on, so "Part 1" gives "Part A". Numbers outside 1 to 26 are kept.
	 */
	public static String convertNumTOLetter(String str) {
		if (str == null) {
			return null;
		}
		Matcher matcher = PART_NUMBER.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String replacement = matcher.group(0);
			try {
				int num = Integer.parseInt(matcher.group(2));
				if (num >= 1 && num <= 26) {
					// group(1) keeps "Part" with its original case and spacing, and 'A' + 2 - 1
					// gives 'B'.
					replacement = matcher.group(1) + (char) ('A' + num - 1);
				}
			} catch (NumberFormatException e) {
				// 数字过长时保持原样
			}
			// quoteReplacement stops any $ or \ in the text from being read as a group reference.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
