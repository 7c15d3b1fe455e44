package com.lordenia.model;

/**
 * The register.proinfo reply for one slot and patient. ifdo "N" means it cannot be booked.
 */
public class ProinfoBean{
	private String sectionmc;
	private String expertname;
	private String checkplace;
	private String pricetype;
	private String price;
	private String ifdo;
	public String getSectionmc() {
		return sectionmc;
	}
	public String getExpertname() {
		return expertname;
	}
	public String getCheckplace() {
		return checkplace;
	}
	public String getPricetype() {
		return pricetype;
	}
	public String getPrice() {
		return price;
	}
	public String getIfdo() {
		return ifdo;
	}
}
