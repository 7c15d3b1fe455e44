package com.lordenia.model;

/**
 * One shop of the aroundshoplist reply, with what its row shows: picture, spend per head, address,
 * distance in metres and stars.
 */
public class Shopbean{
	private String shop;
	private String shopname;
	private String imageurl;
	private String capitaavg;
	private String shopaddress;
	private String distance;
	private String starnum;
	public String getShop() {
		return shop;
	}
	public String getShopname() {
		return shopname;
	}
	public String getImageurl() {
		return imageurl;
	}
	public String getCapitaavg() {
		return capitaavg;
	}
	public String getShopaddress() {
		return shopaddress;
	}
	public String getDistance() {
		return distance;
	}
	public String getStarnum() {
		return starnum;
	}
}
