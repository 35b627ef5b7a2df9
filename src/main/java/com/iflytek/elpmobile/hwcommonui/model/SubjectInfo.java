/*
 * Plain holder that pairs a subject's id with its display name. Both start as empty strings, so
 * neither getter returns null unless null is set.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One subject of the user, as listed by getChildrenSubjectList.
 */
public class SubjectInfo {
	private String subjectId = "";
	private String subjectName = "";

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
}
