package com.lordenia.model;

/**
 * One class for two lists: a register.date.list day (weekday, dayname, dayvalue, the value sent
 * back as dayvalue) and a register.section.list department (sectionid, sectionmc). emplnoflet is
 * local: the department list fills it with the first letter it is indexed and sorted under, "@"
 * first and "#" last.
 */
public class DeartentBean{
	private String weekday;
	private String dayname;
	private String dayvalue;
	private String sectionid;
	private String sectionmc;
	private String emplnoflet;
	public String getWeekday() {
		return weekday;
	}
	public String getDayname() {
		return dayname;
	}
	public String getDayvalue() {
		return dayvalue;
	}
	public String getSectionid() {
		return sectionid;
	}
	public String getSectionmc() {
		return sectionmc;
	}
	public String getEmplnoflet() {
		return emplnoflet;
	}
	public void setEmplnoflet(String emplnoflet) {
		this.emplnoflet = emplnoflet;
	}
}
