package com.lordenia.model;

/**
 * One class for the surrounding-shop filters: an aroundclassone row (aroundclassone,
 * aroundclassonename), an aroundclasstwo row (aroundclasstwo, aroundclasstwoname) and an
 * intelligenorder row (intelligen, intelligenname).
 */
public class Aroundclassone{
	private String aroundclassone;
	private String aroundclassonename;
	private String aroundclasstwo;
	private String aroundclasstwoname;
	private String intelligen;
	private String intelligenname;
	public String getAroundclassone() {
		return aroundclassone;
	}
	public String getAroundclassonename() {
		return aroundclassonename;
	}
	public String getAroundclasstwo() {
		return aroundclasstwo;
	}
	public String getAroundclasstwoname() {
		return aroundclasstwoname;
	}
	public String getIntelligen() {
		return intelligen;
	}
	public String getIntelligenname() {
		return intelligenname;
	}
}
