package com.lordenia.model;

/**
 * One appraisal of the shopappraiselist reply: text, star count as text, and date.
 */
public class Shopappraisebean{
	private String starmark;
	private String starnum;
	private String stardate;
	public String getStarmark() {
		return starmark;
	}
	public String getStarnum() {
		return starnum;
	}
	public String getStardate() {
		return stardate;
	}
}
