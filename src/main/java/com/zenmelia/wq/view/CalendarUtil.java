/*
 * Reads today's year, month, day and weekday from the default Calendar, and works out a month's
 * length and the weekday column of its first day, with Sunday as column 0. Each getter makes a
 * fresh Calendar, so every call reads the clock at that moment. getMonthDays normalises month 0
 * and 13 through CustomDate before asking Calendar. isCurrentMonth compares a CustomDate against
 * the live year and month.
 */
package com.zenmelia.wq.view;

import java.util.Calendar;

/**
 * 日历计算：今天的年月日与星期，某月的天数和 1 号所在的列（周日为 0）
 */
public class CalendarUtil {
	/**
	 * Indexed by a Sunday-zero column, as getWeekDayFromDate returns it; a getWeekDay result
	 * counts Sunday as 1, so it needs 1 subtracted first.
	 */
	public static String[] weekName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getMonth() {
		// Calendar months are 0-based, so adding 1 gives the 1-12 month that CustomDate uses.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 今天是星期几，周日为 1
	 */
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 某月的天数，month 为 0 时表示上一年的 12 月
	 */
	public static int getMonthDays(int year, int month) {
		// Going through CustomDate turns month 0 into December of year - 1 and month 13 into
		// January of year + 1; for example getMonthDays(y, 0) answers for December of y - 1, which
		// is 31.
		CustomDate date = new CustomDate(year, month, 1);
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields, so only the year, month and day 1 set below
		// count.
		calendar.clear();
		calendar.set(date.year, date.month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 某月 1 号在周视图中的列，周日为 0
	 */
	public static int getWeekDayFromDate(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar's default lenient mode rolls a month index of -1 or 12 into the neighbouring
		// year here, without CustomDate.
		calendar.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month whose 1st is a
		// Wednesday gives column 3.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	public static boolean isCurrentMonth(CustomDate date) {
		return date.year == getYear() && date.month == getMonth();
	}
}
