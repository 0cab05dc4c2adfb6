package com.belvodex.hmp_001.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date text conversions.
 */
public class DateTimeHelper {

	/**
	 * Reads a date written as yyyy-MM-dd, yyyy/MM/dd or yyyyMMdd and writes it in pattern.
	 * Throws ParseException when the text is none of these.
	 */
	public static String formatToString(String date, String pattern) throws ParseException {
		for (String in : new String[] { "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd" }) {
			SimpleDateFormat format = new SimpleDateFormat(in, Locale.CHINA);
			format.setLenient(false);
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).format(format.parse(date));
			} catch (ParseException e) {
				// try the next form
			}
		}
		throw new ParseException(date, 0);
	}
}
