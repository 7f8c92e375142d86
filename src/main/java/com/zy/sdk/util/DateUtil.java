/*
 * Time helpers: whole seconds elapsed since a millisecond timestamp, and date formatting in the
 * Chinese locale.
 */
package com.zy.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 从startMillis到现在经过的秒数
	 */
	public static int calLastedTime(long startMillis) {
		// Integer division truncates, so 2999 ms elapsed gives 2.
		return (int) ((System.currentTimeMillis() - startMillis) / 1000);
	}

	public static String getTimeStringFormat(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
