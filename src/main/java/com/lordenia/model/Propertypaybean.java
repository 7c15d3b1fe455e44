package com.lordenia.model;

import java.util.List;

/**
 * The whole pay-ways response (shop.charges.payment, home.charges.payment, payment.onlinelist),
 * read through public fields.
 */
public class Propertypaybean{
	public Data data;
	/**
	 * The pay ways and the platform balance.
	 */
	public static class Data{
		public List<Paymentarray> paymentarray;
		public String balanceamt;
	}
	/**
	 * One pay way: code (P1 Alipay, P2 WeChat), name and icon.
	 */
	public static class Paymentarray{
		public String payment;
		public String paymentname;
		public String iconurl;
	}
}
