/*
 * Null-safe blank-string check.
 */
package com.solnovel.qingapp.util;

public class StringUtils {

	// null、空串或只有空白都算空
	public static boolean isEmpty(String s) {
		// trim strips only characters up to U+0020, so a string of full-width spaces is not blank.
		return s == null || s.trim().length() == 0;
	}
}
