/*
 * Plain holder filled through setters. Every value except topicId is kept as text, so callers
 * parse the time and score themselves.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

/**
 * One question row of a homework report. time is in seconds; recordFile is the JSON
 * array text of the recording ids; score "null" means no comment.
 */
public class HwDetailItem {
	/**
	 * The only numeric field; 0 until set.
	 */
	private int topicId = 0;
	private String topicName = "";
	private String time = "";
	private String topResId = "";
	/**
	 * Text rather than a number so it can hold the word "null", so compare it with equals, not ==.
	 */
	private String score = "";
	private String stuHwId = "";
	private String studentId = "";
	private String recordId = "";
	/**
	 * Kept as raw text and never parsed here, so a caller must parse it before reading ids.
	 */
	private String recordFile = "";
	private String isModify = "";
	private String askFlag = "";

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTopResId(String topResId) {
		this.topResId = topResId;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setStuHwId(String stuHwId) {
		this.stuHwId = stuHwId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRecordFile() {
		return recordFile;
	}

	public void setRecordFile(String recordFile) {
		this.recordFile = recordFile;
	}

	public void setIsModify(String isModify) {
		this.isModify = isModify;
	}

	public void setAskFlag(String askFlag) {
		this.askFlag = askFlag;
	}
}
