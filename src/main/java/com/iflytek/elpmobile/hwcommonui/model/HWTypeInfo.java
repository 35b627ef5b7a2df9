/*
 * Holds one question category of a package: its topic resource and category ids and names, the
 * course, book and unit it belongs to, its content, and the question types in it. Scalar fields
 * are set one at a time through setters, while types are appended with addType. getTypeList
 * returns the live list, so changes made through it show up here.
 */
package com.iflytek.elpmobile.hwcommonui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of question types of a package, as listed by getResTypeList. String fields start
 * as "" and typeList starts empty.
 */
public class HWTypeInfo {
	/**
	 * Numeric ids start at 0 until they are set.
	 */
	private int topicResourceId = 0;
	private String topicResourceName = "";
	private int categoryId = 0;
	private String categoryName = "";
	private String courseId = "";
	private String bookId = "";
	private String unitId = "";
	private String courseName = "";
	private String resContent = "";
	/**
	 * Never null: it is created with the object and no code here replaces it, so callers can
	 * iterate over it without a check.
	 */
	private List<TypeInfo> typeList = new ArrayList<TypeInfo>();

	public int getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(int topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public void setTopicResourceName(String topicResourceName) {
		this.topicResourceName = topicResourceName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getResContent() {
		return resContent;
	}

	public void setResContent(String resContent) {
		this.resContent = resContent;
	}

	public List<TypeInfo> getTypeList() {
		return typeList;
	}

	public void addType(TypeInfo typeInfo) {
		// Keeps insertion order and accepts duplicates and null, as ArrayList does.
		typeList.add(typeInfo);
	}
}
