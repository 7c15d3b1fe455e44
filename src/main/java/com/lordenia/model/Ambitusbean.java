/*
 * Holds a shop's name, address, phone and distance, all as text, readable through getters only.
 */
package com.lordenia.model;

/**
 * One surrounding shop of the aroundshop reply.
 */
public class Ambitusbean{
	private String shopname;
	private String address;
	private String telphone;
	private String distance;
	public String getShopname() {
		return shopname;
	}
	public String getAddress() {
		return address;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getDistance() {
		return distance;
	}
}
