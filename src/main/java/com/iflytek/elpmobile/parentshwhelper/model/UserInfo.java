/*
 * Plain holder filled through setters and then kept as the process-wide current user. Several
 * fields, such as the password and school, have setters only. getChildList returns the stored list
 * itself, so adding to it changes this user's children.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in parent: the login reply's fields, the English subject id and the children.
 * String fields start as "" and the child list starts empty.
 */
public class UserInfo {
	private String username = "";
	private String password = "";
	private String realname = "";
	private String userId = "";
	private String uniqueId = "";
	private String email = "";
	private String userSerial = "";
	private String schoolId = "";
	private String qq = "";
	private String phoneNum = "";
	private String schoolName = "";
	private String classId = "";
	private String className = "";
	private String avatar = "";
	private String schedule = "";
	private boolean firstLoginFlag = false;
	private String subjectId = "";
	/**
	 * Starts as an empty ArrayList so it can be iterated before any child is set; setChildList
	 * replaces it with the given list, null included.
	 */
	private List<StudentInfo> childList = new ArrayList<StudentInfo>();

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserSerial(String userSerial) {
		this.userSerial = userSerial;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public void setFirstLoginFlag(boolean firstLoginFlag) {
		this.firstLoginFlag = firstLoginFlag;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public List<StudentInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<StudentInfo> childList) {
		this.childList = childList;
	}
}
