package com.solmetro.comm;

import java.util.ArrayList;

/**
 * String helpers.
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * The number in str, or def when str is not a whole number.
	 */
	public static int parseInt(String str, int def) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * Splits str at every sep, keeping empty parts: "01,02" gives ["01","02"]. null gives an empty
	 * array.
	 */
	public static String[] toArray(String str, char sep) {
		ArrayList<String> ret = new ArrayList<String>();
		if (str == null) {
			return new String[0];
		}
		int start = 0;
		int idx;
		while ((idx = str.indexOf(sep, start)) >= 0) {
			ret.add(str.substring(start, idx));
			start = idx + 1;
		}
		ret.add(str.substring(start));
		return ret.toArray(new String[ret.size()]);
	}
}
