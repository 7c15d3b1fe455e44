package com.lordenia.model;

import java.util.List;

/**
 * The shopinfo data as the shop page reads it, through public fields.
 */
public class ShopInfobean{
	/**
	 * The shop: picture, name, average spend per person, address,
	 * description and phone numbers.
	 */
	public static class Data{
		public String imageurl;
		public String shopname;
		public String capitaavg;
		public String shopaddress;
		public String shopdesc;
		public List<Telarray> telarray;
		/**
		 * One phone number.
		 */
		public static class Telarray{
			public String telphone;
		}
	}
}
