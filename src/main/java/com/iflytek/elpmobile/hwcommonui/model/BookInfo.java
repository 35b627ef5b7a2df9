/*
 * Plain holder of a textbook's ids, name, grade and subject code. Every field starts as an empty
 * string, so a getter returns a non-null value until a setter stores null. Setters store values as
 * given, with no checks. ChooseDialog lists books by getBookName.
 */
package com.iflytek.elpmobile.hwcommonui.model;

/**
 * One textbook of a class, as listed by getClassBookList.
 */
public class BookInfo {
	private String bookId = "";
	private String bookName = "";
	private String classId = "";
	private String grade = "";
	private String publishId = "";
	private String subjectCode = "";

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getPublishId() {
		return publishId;
	}

	public void setPublishId(String publishId) {
		this.publishId = publishId;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}
}
