/*
 * Plain holder of one time's display parts, kept as strings. The parts are stored exactly as
 * given, with no parsing or checks. The no-argument constructor leaves each part empty until its
 * setter runs.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * A time split into the parts the server sends (beginTimeFormat, endTimeFormat, finishFormat).
 * Every field starts as "".
 */
public class HWTimeInfo {
	private String day = "";
	private String today = "";
	private String month = "";
	private String week = "";
	private String time = "";

	public HWTimeInfo() {
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setToday(String today) {
		this.today = today;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
