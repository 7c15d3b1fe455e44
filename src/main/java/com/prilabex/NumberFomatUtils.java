package com.prilabex;

import java.text.DecimalFormat;

public class NumberFomatUtils {

	/** Two decimal places, e.g. 12.5f gives "12.50". */
	public static String formatFloat(float f) {
		return new DecimalFormat("0.00").format(f);
	}
}
