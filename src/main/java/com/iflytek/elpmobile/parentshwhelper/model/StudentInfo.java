/*
 * Plain holder of three text fields, each starting as "", so a getter returns null only if a
 * setter was given null.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

/**
 * One child of the parent, as read from getChildrenAndClassList.
 */
public class StudentInfo {
	private String classId = "";
	private String studentName = "";
	private String uniqueId = "";

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
