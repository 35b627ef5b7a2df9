/*
 * Holds one vocabulary word with its phonetic text, explanation, sound file reference and an int
 * evaluation value. Every field starts as null or 0 and is filled only through the setters.
 */
package com.iflytek.elpmobile.parentshwhelper.model;

public class WordInfo {

	/**
	 * Defaults to 0 until set.
	 */
	private int eval;
	private String word;
	private String ukphone;
	private String explain;
	private String soundfile;
	
	public int getEval() {
		return eval;
	}
	public void setEval(int eval) {
		this.eval = eval;
	}
	public String getWord() {
		return word;
	}
	public void setWord(String word) {
		this.word = word;
	}
	public String getUkphone() {
		return ukphone;
	}
	public void setUkphone(String ukphone) {
		this.ukphone = ukphone;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getSoundfile() {
		return soundfile;
	}
	public void setSoundfile(String soundfile) {
		this.soundfile = soundfile;
	}
}
