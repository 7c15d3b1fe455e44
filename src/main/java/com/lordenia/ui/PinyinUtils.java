package com.lordenia.ui;

import java.io.UnsupportedEncodingException;

/**
 * Pinyin initials of Chinese text, enough to sort and index names by their first letter.
 */
public class PinyinUtils {

	/**
	 * The first GB2312 area-position code (area * 100 + position) of each initial. GB2312's
	 * first-level characters (areas 16 to 55) are in pinyin order, so a character's initial is
	 * the last entry whose start is not above its code. No syllable starts with i, u or v.
	 */
	private static final int[] STARTS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249 };
	private static final char[] INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
			'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	/** The last first-level character. */
	private static final int LAST = 5589;

	/**
	 * Each Chinese character becomes the lower-case initial of its pinyin ("科室" gives "ks");
	 * other characters, and Chinese characters outside GB2312's first level, stay as they are
	 * ("B超室" gives "Bcs").
	 */
	public static String getPingYin(String inputString) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < inputString.length(); i++) {
			sb.append(initialOf(inputString.charAt(i)));
		}
		return sb.toString();
	}

	private static char initialOf(char c) {
		if (c < 0x80) {
			return c;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		// A character GB2312 lacks comes back as a single '?'.
		if (bytes.length != 2) {
			return c;
		}
		int code = ((bytes[0] & 0xff) - 160) * 100 + ((bytes[1] & 0xff) - 160);
		if (code < STARTS[0] || code > LAST) {
			return c;
		}
		for (int i = STARTS.length - 1; i >= 0; i--) {
			if (code >= STARTS[i]) {
				return INITIALS[i];
			}
		}
		return c;
	}
}
