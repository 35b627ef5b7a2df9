package com.iflytek.elpmobile.parentshwhelper.model;

import java.util.List;

/**
 * The current homework of one child.
 */
public class ChildrenHomeworkInfo {
	private String stuName = "";
	private List<HomeworkInfo> homewokList;

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public List<HomeworkInfo> getHomewokList() {
		return homewokList;
	}

	public void setHomewokList(List<HomeworkInfo> homewokList) {
		this.homewokList = homewokList;
	}
}
