package com.lordenia.model;

/**
 * One class for three small replies: patientnuminfo (usednum, unusednum), identityidinfo (sex,
 * age) and a cardtypelist row (cardtype, cardtypename). Fields a reply does not carry stay null.
 */
public class Idbean{
	private String usednum;
	private String unusednum;
	private String sex;
	private String age;
	private String cardtype;
	private String cardtypename;
	public String getUsednum() {
		return usednum;
	}
	public String getUnusednum() {
		return unusednum;
	}
	public String getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getCardtype() {
		return cardtype;
	}
	public String getCardtypename() {
		return cardtypename;
	}
}
