/*
 * Holds a year, month (1-12) and day for the calendar views, and is Serializable so it can be put
 * in a Bundle or Intent extra. The no-argument constructor takes today from CalendarUtil.
 */
package com.zenmelia.wq.view;

import java.io.Serializable;

/**
 * 日历中的日期，月份为 1-12；构造时把第 0 月和第 13 月换算到上一年 12 月和下一年 1 月
 */
public class CustomDate implements Serializable {
	public int year;
	public int month;
	public int day;

	public CustomDate() {
		this(CalendarUtil.getYear(), CalendarUtil.getMonth(), CalendarUtil.getCurrentMonthDay());
	}

	public CustomDate(int year, int month, int day) {
		// Any month below 1, not only 0, becomes December of the previous year, and any month
		// above 12 becomes January of the next, so -1 also gives December. The day is kept as
		// passed and is not checked against the month's length.
		if (month < 1) {
			month = 12;
			year -= 1;
		} else if (month > 12) {
			month = 1;
			year += 1;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Returns a new instance through the normalising constructor, leaving the passed date
	 * unchanged.
	 */
	public static CustomDate modifiDayForObject(CustomDate date, int day) {
		return new CustomDate(date.year, date.month, day);
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
