/*
 * Tests for blank strings, and maps null or the text "null" (surrounding spaces ignored) to an
 * empty string.
 */
package com.dorvetec.txh.tool;

public class TextUtil {
	public static boolean isEmptyString(String str) {
		if (str == null || "".equals(str.trim())) {
			return true;
		}
		return false;
	}

	public static String getFilter(String string) {
		if (string == null || string.trim().equals("null")) {
			return "";
		} else {
			return string;
		}
	}

}
