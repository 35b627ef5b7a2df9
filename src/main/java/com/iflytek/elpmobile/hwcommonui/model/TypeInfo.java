/*
 * Plain holder of one question type's numeric ids, its sortId and its display name. The ints start
 * at 0 and the name at an empty string, and nothing here orders or checks them.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One question type of a package category.
 */
public class TypeInfo {
	private int categoryId = 0;
	private int id = 0;
	private int sortId = 0;
	private int typeId = 0;
	private String typeName = "";

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
