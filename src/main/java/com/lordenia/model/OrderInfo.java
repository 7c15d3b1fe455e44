package com.lordenia.model;

import java.util.ArrayList;

/**
 * The shopinfo reply as the order screens read it: notices (curtrang, subordmark1, subordmark2),
 * the shop's phone numbers, and the pay and delivery ways it offers. The way lists are mutable:
 * the order screen drops entries that do not apply.
 */
public class OrderInfo{
	private String curtrang;
	private String subordmark1;
	private String subordmark2;
	private ArrayList<TelArray> telarray;
	private ArrayList<PayWay> payarray;
	private ArrayList<DeliverWay> sendwayarray;
	public String getCurtrang() {
		return curtrang;
	}
	public String getSubordmark1() {
		return subordmark1;
	}
	public String getSubordmark2() {
		return subordmark2;
	}
	public ArrayList<TelArray> getTelarray() {
		return telarray;
	}
	public ArrayList<PayWay> getPayarray() {
		return payarray;
	}
	public ArrayList<DeliverWay> getSendwayarray() {
		return sendwayarray;
	}
	/**
	 * One phone number of the shop.
	 */
	public static class TelArray{
		private String telphone;
		public String getTelphone() {
			return telphone;
		}
	}
	/**
	 * One pay way: payment is its code (P0 online, P3 on delivery),
	 * ifonlinepay "Y" when paid online.
	 */
	public static class PayWay{
		private String payment;
		private String paymentname;
		private String ifonlinepay;
		public String getPayment() {
			return payment;
		}
		public String getPaymentname() {
			return paymentname;
		}
		public String getIfonlinepay() {
			return ifonlinepay;
		}
	}
	/**
	 * One delivery way: shipmet is its code, ifdisfeeamt "Y" when it costs
	 * a delivery fee.
	 */
	public static class DeliverWay{
		private String shipmet;
		private String shipmetname;
		private String ifdisfeeamt;
		public String getShipmet() {
			return shipmet;
		}
		public String getShipmetname() {
			return shipmetname;
		}
		public String getIfdisfeeamt() {
			return ifdisfeeamt;
		}
	}
}
