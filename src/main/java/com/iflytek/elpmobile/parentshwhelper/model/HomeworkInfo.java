/*
 * Holds the fields of one homework entry for a student and subject. All strings start as "" and
 * both time objects start as fresh HWTimeInfo instances, so getters return non-null values unless
 * a setter was given null. toString returns only publishWorkId.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import com.iflytek.elpmobile.hwcommonui.model.HWTimeInfo;

public class HomeworkInfo {
	/**
	 * Stored as an int flag rather than a boolean; 0 by default.
	 */
	private int canModify = 0;
	private int completeCount = 0;
	/**
	 * Each HomeworkInfo gets its own HWTimeInfo objects, so changing one entry's time object never
	 * affects another entry.
	 */
	private HWTimeInfo beginTimeFormat = new HWTimeInfo();
	private HWTimeInfo endTimeFormat = new HWTimeInfo();
	private boolean isStart = false;
	/**
	 * Remaining time is kept as three separate counts: days, hours and minutes. Nothing here
	 * derives them from endTime; whoever fills the object must set all three.
	 */
	private int surplusDay = 0;
	private int surplusHours = 0;
	private int surplusMinute = 0;
	/**
	 * Raw time strings, kept next to the parsed beginTimeFormat and endTimeFormat; the setters do
	 * not keep the two forms in sync.
	 */
	private String beginTime = "";
	private String endTime = "";
	private String publishWorkId = "";
	private String subjectId = "";
	private String subjectName = "";
	private String studentId = "";
	private String studentName = "";
	private int type = 0;
	private int homeworkcount = 0;
	/**
	 * This field alone starts non-empty: it holds the fixed Chinese label for an English teacher
	 * until setTeacherName replaces it.
	 */
	private String teacherName = "英语老师";
	private int totalScore = 0;
	private boolean waitMarking = false;	// 标记，仅用来标记是否需要批改

	public HomeworkInfo(){
		
	}

	public String getBeginTime() {
		return beginTime;
	}

	public HWTimeInfo getBeginTimeFormat() {
		return beginTimeFormat;
	}

	public int getCanModify() {
		return canModify;
	}

	public int getCompleteCount() {
		return completeCount;
	}

	public String getEndTime() {
		return endTime;
	}

	public HWTimeInfo getEndTimeFormat() {
		return endTimeFormat;
	}

	public int getHomeworkcount() {
		return homeworkcount;
	}

	public String getPublishWorkId() {
		return publishWorkId;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public int getSurplusDay() {
		return surplusDay;
	}

	public int getSurplusHours() {
		return surplusHours;
	}

	public int getSurplusMinute() {
		return surplusMinute;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public int getType() {
		return type;
	}

	/**
	 * Boolean getter named isStart to match the field; its setter is setStart.
	 */
	public boolean isStart() {
		return isStart;
	}

	public boolean isWaitMarking() {
		return waitMarking;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setBeginTimeFormat(HWTimeInfo beginTimeFormat) {
		this.beginTimeFormat = beginTimeFormat;
	}

	public void setCanModify(int canModify) {
		this.canModify = canModify;
	}

	public void setCompleteCount(int completeCount) {
		this.completeCount = completeCount;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeFormat(HWTimeInfo endTimeFormat) {
		this.endTimeFormat = endTimeFormat;
	}

	public void setHomeworkcount(int homeworkcount) {
		this.homeworkcount = homeworkcount;
	}

	public void setPublishWorkId(String publishWorkId) {
		this.publishWorkId = publishWorkId;
	}

	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setSurplusDay(int surplusDay) {
		this.surplusDay = surplusDay;
	}

	public void setSurplusHours(int surplusHours) {
		this.surplusHours = surplusHours;
	}

	public void setSurplusMinute(int surplusMinute) {
		this.surplusMinute = surplusMinute;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public void setType(int type) {
		this.type = type;

	}

	public void setWaitMarking(boolean waitMarking) {
		this.waitMarking = waitMarking;
	}

	/**
	 * Returns the homework id, "" by default, so anything that prints or shows this object shows
	 * only that id.
	 */
	@Override
	public String toString() {
		return publishWorkId;
	}
}
