package com.lordenia.model;

import java.util.List;

/**
 * One group of the register.common.list reply: pricetype names the kind of number, price its
 * fee; spanlist holds its time slots.
 */
public class Regist2Bean{
	private List<Spanlist> spanlist;
	private String pricetype;
	private String price;
	public List<Spanlist> getSpanlist() {
		return spanlist;
	}
	public String getPricetype() {
		return pricetype;
	}
	public String getPrice() {
		return price;
	}
	/**
	 * One common slot: index is sent with the booking, range is the time span ("HH:mm-HH:mm"),
	 * slnumdesc the availability text ("约满" when full).
	 */
	public static class Spanlist{
		private String index;
		private String range;
		private String slnumdesc;
		public String getIndex() {
			return index;
		}
		public String getRange() {
			return range;
		}
		public String getSlnumdesc() {
			return slnumdesc;
		}
	}
}
