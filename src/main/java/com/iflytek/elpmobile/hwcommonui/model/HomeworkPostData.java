/*
 * Request body for creating homework: the poster's id, the begin and end times, the subject, the
 * target classes and the chosen question types. Unlike most models here, the strings and lists
 * start as null. By default Gson leaves null fields out of its output, so an unset field is absent
 * from the body rather than empty.
 */
package com.iflytek.elpmobile.hwcommonui.model;

import java.util.List;

/**
 * Body of createHomework, turned into JSON by Gson. The field names are the JSON keys.
 */
public class HomeworkPostData {
	/**
	 * Starts at 0; Gson always writes it, because a primitive is never null.
	 */
	private int type = 0;
	private String userId;
	private String beginTime;
	private String endTime;
	private String subjectId;
	private List<SimpleClassInfo> classList;
	private List<SubjectItemInfo> topicList;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setClassList(List<SimpleClassInfo> classList) {
		// Stored as given, not copied, so later changes to the caller's list appear in the body
		// that is sent.
		this.classList = classList;
	}

	public void setTopicList(List<SubjectItemInfo> topicList) {
		this.topicList = topicList;
	}
}
