package com.lordenia.model;

/**
 * The shopamtinfo reply: goods amount, delivery fee, reduction and the amount to pay, as text.
 */
public class Moneybean{
	private String orderamt;
	private String disfeeamt;
	private String curtamt;
	private String money;
	public String getOrderamt() {
		return orderamt;
	}
	public String getDisfeeamt() {
		return disfeeamt;
	}
	public String getCurtamt() {
		return curtamt;
	}
	public String getMoney() {
		return money;
	}
}
