/*
 * Plain holder of a unit's id and display name; both start as empty strings, and ChooseDialog
 * lists units by name.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One unit of a textbook, as listed by getBookUnitList.
 */
public class UnitInfo {
	private String unitId = "";
	private String unitName = "";

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}
}
