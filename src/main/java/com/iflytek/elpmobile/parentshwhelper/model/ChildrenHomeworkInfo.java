/*
 * Plain holder filled through setters. The homework list is null until setHomeworkList runs, while
 * the name starts as an empty string.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import java.util.List;

/**
 * The current homework of one child.
 */
public class ChildrenHomeworkInfo {
	private String stuName = "";
	private List<HomeworkInfo> homeworkList;

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public List<HomeworkInfo> getHomeworkList() {
		return homeworkList;
	}

	public void setHomeworkList(List<HomeworkInfo> homeworkList) {
		this.homeworkList = homeworkList;
	}
}
