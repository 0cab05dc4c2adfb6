package com.tt.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串与日期工具. Dates travel as text in the form yyyy-MM-dd.
 */
public class TTStringUtil {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	public static boolean isNullorEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 今天, as yyyy-MM-dd.
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE_PATTERN).format(new Date());
	}

	/**
	 * Parses yyyy-MM-dd. Text in another form throws IllegalArgumentException.
	 */
	public static Date getDateFromStr(String str) {
		try {
			return new SimpleDateFormat(DATE_PATTERN).parse(str);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a yyyy-MM-dd date: " + str, e);
		}
	}

	public static int getYear(Date date) {
		return toCalendar(date).get(Calendar.YEAR);
	}

	/**
	 * Zero-based, as Calendar and DatePickerDialog count months.
	 */
	public static int getMonth(Date date) {
		return toCalendar(date).get(Calendar.MONTH);
	}

	public static int getDay(Date date) {
		return toCalendar(date).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 日期推算: the date (yyyy-MM-dd) moved by days, earlier with direction 0 and later with
	 * direction 1. The callers count in days (30 for a month back, 365 for a year back) whatever
	 * field they name, so the shift is always in days.
	 */
	public static String getDate(int direction, String date, int field, int days) {
		Calendar c = toCalendar(getDateFromStr(date));
		c.add(Calendar.DAY_OF_MONTH, direction == 0 ? -days : days);
		return new SimpleDateFormat(DATE_PATTERN).format(c.getTime());
	}

	/**
	 * 1 when a is later than b, 0 when they are the same day, -1 when a is earlier. Zero-padded
	 * yyyy-MM-dd text sorts like the dates it names, so empty texts compare as equal.
	 */
	public static int compareDate(String a, String b) {
		int r = a.compareTo(b);
		return r > 0 ? 1 : (r < 0 ? -1 : 0);
	}

	private static Calendar toCalendar(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}
}
