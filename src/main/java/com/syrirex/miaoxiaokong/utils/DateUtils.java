/*
 * Formats a millisecond epoch time as year-month-day text in the device's default time zone.
 */
package com.syrirex.miaoxiaokong.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * 毫秒时间转成 yyyy-MM-dd，调用处按 "-" 拆出年和月
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
