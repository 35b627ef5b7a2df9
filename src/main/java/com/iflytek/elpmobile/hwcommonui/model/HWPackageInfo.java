/*
 * Plain holder for one exercise package: the ids of its book, course, publish and unit, its
 * display names, and its question count. All strings start empty and cnt starts at 0, so an
 * instance that was never filled reads as an empty package, with no nulls.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One exercise package of a unit, as listed by getPackageList. cnt is its number of questions.
 */
public class HWPackageInfo {
	private String bookId = "";
	/**
	 * 0 until setCnt is called; nothing here limits its range.
	 */
	private int cnt = 0;
	private String courseId = "";
	private String courseName = "";
	private String courseResName = "";
	private String publishId = "";
	private String unitId = "";
	private String unitName = "";

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setCourseResName(String courseResName) {
		this.courseResName = courseResName;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
