package com.lordenia.model;

/**
 * The paycheck reply. payment is the chosen way (P1 Alipay, P2 WeChat); the other fields are
 * the Alipay order parameters.
 */
public class ZFBbean{
	private String payment;
	private String partner;
	private String account;
	private String privatekeypkcs8;
	private String title;
	private String notifyurl;
	public String getPayment() {
		return payment;
	}
	public String getPartner() {
		return partner;
	}
	public String getAccount() {
		return account;
	}
	public String getPrivatekeypkcs8() {
		return privatekeypkcs8;
	}
	public String getTitle() {
		return title;
	}
	public String getNotifyurl() {
		return notifyurl;
	}
}
