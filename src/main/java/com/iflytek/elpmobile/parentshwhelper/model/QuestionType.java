/*
 * Groups a list of HwDetailItem exercises under one topic type label. exercise stays null until
 * setExercise is called, so readers must check for null.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import java.util.List;

public class QuestionType {

	private String topicType;
	private List<HwDetailItem> exercise = null;
	public String getTopicType() {
		return topicType;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public List<HwDetailItem> getExercise() {
		return exercise;
	}
	public void setExercise(List<HwDetailItem> exercise) {
		this.exercise = exercise;
	}
	
	
}
