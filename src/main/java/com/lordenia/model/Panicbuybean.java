package com.lordenia.model;

/**
 * One flash-sale good of the timelimitsalelist reply. qtyscale is the percentage sold (a whole
 * number as text); price, oldprice and discount are shown as sent.
 */
public class Panicbuybean{
	private String parent;
	private String parentname;
	private String shop;
	private String iamgeurl;
	private String price;
	private String oldprice;
	private String discount;
	private String qtyscale;
	private String iffictitious;
	public String getParent() {
		return parent;
	}
	public String getParentname() {
		return parentname;
	}
	public String getShop() {
		return shop;
	}
	public String getIamgeurl() {
		return iamgeurl;
	}
	public String getPrice() {
		return price;
	}
	public String getOldprice() {
		return oldprice;
	}
	public String getDiscount() {
		return discount;
	}
	public String getQtyscale() {
		return qtyscale;
	}
	public String getIffictitious() {
		return iffictitious;
	}
}
