/*
 * Plain holder for one unit: its name, its id and its rows grouped by label. The map is null until
 * setExercises runs, and getExercises returns that same map rather than a copy.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

import java.util.List;
import java.util.Map;

/**
 * One unit of a homework report. exercises maps a question-type label to its rows.
 */
public class HwDetailCollections {
	private String unitName = "";
	private String unitId = "";
	private Map<String, List<HwDetailItem>> exercises;

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public Map<String, List<HwDetailItem>> getExercises() {
		return exercises;
	}

	public void setExercises(Map<String, List<HwDetailItem>> exercises) {
		this.exercises = exercises;
	}
}
