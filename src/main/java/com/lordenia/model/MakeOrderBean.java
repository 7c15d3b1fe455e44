package com.lordenia.model;

/**
 * The reply of register.makeorder and register.pay.makeorder: the order number and the amount
 * still to pay, as text ("0" when nothing is due).
 */
public class MakeOrderBean{
	private String docno;
	private String money;
	public String getDocno() {
		return docno;
	}
	public String getMoney() {
		return money;
	}
}
