/*
 * Pairs a class id with its description for the request; both start as null, and Gson leaves them
 * out until they are set.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One entry of the classList sent with createHomework. The field names are the JSON keys.
 */
public class SimpleClassInfo {
	private String classId;
	private String classInfo;

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassInfo(String classInfo) {
		this.classInfo = classInfo;
	}
}
