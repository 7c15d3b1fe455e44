package com.lordenia.model;

/**
 * One triage desk of the shinetriage.list reply: ZSBH is its number, ZSMC its name.
 */
public class Shinetriagebean{
	private String ZSBH;
	private String ZSMC;
	public String getZSBH() {
		return ZSBH;
	}
	public String getZSMC() {
		return ZSMC;
	}
}
