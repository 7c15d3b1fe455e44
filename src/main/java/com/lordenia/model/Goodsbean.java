package com.lordenia.model;

/**
 * One good of the partlist reply. iffictitious is "Y" for a virtual good, "N" otherwise; price,
 * oldprice, keyword and iamgeurl (spelled so) are shown in its row.
 */
public class Goodsbean{
	private String parent;
	private String parentname;
	private String iffictitious;
	private String price;
	private String oldprice;
	private String keyword;
	private String iamgeurl;
	public String getParent() {
		return parent;
	}
	public String getParentname() {
		return parentname;
	}
	public String getIffictitious() {
		return iffictitious;
	}
	public String getPrice() {
		return price;
	}
	public String getOldprice() {
		return oldprice;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getIamgeurl() {
		return iamgeurl;
	}
}
