package com.lordenia.model;

/**
 * One disease of the symptomdisease reply; its name is the key for the diseasedetail request.
 * divname is the department that treats it.
 */
public class Disease{
	private String disease;
	private String divname;
	public String getDisease() {
		return disease;
	}
	public String getDivname() {
		return divname;
	}
}
