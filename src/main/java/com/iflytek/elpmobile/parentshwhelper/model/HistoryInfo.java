/*
 * Plain record filled field by field through setters; only some fields, such as the student id,
 * finish type, average score and the three time formats, can be read back. The getters return the
 * stored objects, so changing a returned HWTimeInfo changes this record.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import com.iflytek.elpmobile.hwcommonui.model.HWTimeInfo;

/**
 * One homework of a child's history. String fields start as "" and the time formats as empty
 * HWTimeInfo objects, so rows without formats (unfinished homework) still read "".
 */
public class HistoryInfo {
	private String id = "";
	private String studentId = "";
	private String studentName = "";
	private String unitName = "";
	private String finishType = "";
	private String finishTime = "";
	private String classInfo = "";
	private String publishWorkId = "";
	private String beginTime = "";
	private String endTime = "";
	private String subjectName = "";
	private String subjectId = "";
	/**
	 * An int that starts at 0, so a record never given a score reads 0.
	 */
	private int avgScore = 0;
	private String type = "";
	/**
	 * The three format setters store whatever they are given, null included, replacing the empty
	 * default.
	 */
	private HWTimeInfo beginTimeFormat = new HWTimeInfo();
	private HWTimeInfo endTimeFormat = new HWTimeInfo();
	private HWTimeInfo finishTimeFormat = new HWTimeInfo();

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getFinishType() {
		return finishType;
	}

	public void setFinishType(String finishType) {
		this.finishType = finishType;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public void setClassInfo(String classInfo) {
		this.classInfo = classInfo;
	}

	public String getPublishWorkId() {
		return publishWorkId;
	}

	public void setPublishWorkId(String publishWorkId) {
		this.publishWorkId = publishWorkId;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public int getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(int avgScore) {
		this.avgScore = avgScore;
	}

	public void setType(String type) {
		this.type = type;
	}

	public HWTimeInfo getBeginTimeFormat() {
		return beginTimeFormat;
	}

	public void setBeginTimeFormat(HWTimeInfo beginTimeFormat) {
		this.beginTimeFormat = beginTimeFormat;
	}

	public HWTimeInfo getEndTimeFormat() {
		return endTimeFormat;
	}

	public void setEndTimeFormat(HWTimeInfo endTimeFormat) {
		this.endTimeFormat = endTimeFormat;
	}

	public HWTimeInfo getFinishTimeFormat() {
		return finishTimeFormat;
	}

	public void setFinishTimeFormat(HWTimeInfo finishTimeFormat) {
		this.finishTimeFormat = finishTimeFormat;
	}
}
