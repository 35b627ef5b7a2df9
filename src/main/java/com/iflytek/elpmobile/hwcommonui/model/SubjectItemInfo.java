/*
 * Holds one chosen question type: the ids that locate it plus its display fields. equals and
 * hashCode both pass the five location ids through key. Items that differ only in letter case, or
 * in null versus empty, therefore match and land in the same hash bucket. askFlag, resType and
 * typeName play no part, so a list or set of choices can find or remove an item however its ids
 * are cased.
 */
package com.iflytek.elpmobile.hwcommonui.model;

import java.io.Serializable;

/**
 * One chosen question type of a package. It travels in an Intent extra list and is sent in the
 * topicList of createHomework, so its field names are the JSON keys. Two items are equal when
 * their book, unit, course, topic resource and type ids are equal, ignoring case.
 */
public class SubjectItemInfo implements Serializable {
	/**
	 * Fixed, so that a serialized item can still be read back after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private int askFlag = 0;
	private String bookId = "";
	private String courseId = "";
	private String resType = "";
	private String topicResourceId = "";
	private String typeId = "";
	private String typeName = "";
	private String unitId = "";

	public int getAskFlag() {
		return askFlag;
	}

	public void setAskFlag(int askFlag) {
		this.askFlag = askFlag;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getResType() {
		return resType;
	}

	public void setResType(String resType) {
		this.resType = resType;
	}

	public String getTopicResourceId() {
		return topicResourceId;
	}

	public void setTopicResourceId(String topicResourceId) {
		this.topicResourceId = topicResourceId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SubjectItemInfo)) {
			// Uses instanceof rather than comparing classes, so an instance of a subclass can
			// equal a plain one.
			return false;
		}
		SubjectItemInfo other = (SubjectItemInfo) o;
		return same(bookId, other.bookId) && same(unitId, other.unitId) && same(courseId, other.courseId)
				&& same(topicResourceId, other.topicResourceId) && same(typeId, other.typeId);
	}

	@Override
	public int hashCode() {
		// Combines the same five normalized ids, in the same order as equals, with the usual
		// multiplier of 31, so equal items always hash alike. For example, bookId "A1" and bookId
		// "a1" both hash as "a1".
		int result = key(bookId).hashCode();
		result = 31 * result + key(unitId).hashCode();
		result = 31 * result + key(courseId).hashCode();
		result = 31 * result + key(topicResourceId).hashCode();
		result = 31 * result + key(typeId).hashCode();
		return result;
	}

	private static boolean same(String a, String b) {
		return key(a).equals(key(b));
	}

	private static String key(String s) {
		// Null and "" give the same key, so a null id equals an empty one.
		return s == null ? "" : s.toLowerCase();
	}
}
