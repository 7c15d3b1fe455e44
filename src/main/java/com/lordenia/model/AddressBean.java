package com.lordenia.model;

import java.io.Serializable;

/**
 * One delivery address of the addresslist reply. addseq is its id; bldefault is "Y" for the
 * default one; sex is "先生" or "女士". Handed between screens as an extra.
 */
public class AddressBean implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String addseq;
	private String city;
	private String address;
	private String addressno;
	private String contact;
	private String telno;
	private String sex;
	private String bldefault;
	public String getAddseq() {
		return addseq;
	}
	public String getCity() {
		return city;
	}
	public String getAddress() {
		return address;
	}
	public String getAddressno() {
		return addressno;
	}
	public String getContact() {
		return contact;
	}
	public String getTelno() {
		return telno;
	}
	public String getSex() {
		return sex;
	}
	public String getBldefault() {
		return bldefault;
	}
}
