package com.lordenia.model;

import java.util.ArrayList;

/**
 * The whole shopclasslist response, read through the public data list.
 */
public class ShopTypebean{
	public ArrayList<Data> data;
	/**
	 * One shop class: shoptype is its code, shopname its name, smlarray its small classes.
	 */
	public static class Data{
		private String shoptype;
		private String shopname;
		private ArrayList<Smlarray> smlarray;
		public String getShoptype() {
			return shoptype;
		}
		public String getShopname() {
			return shopname;
		}
		public ArrayList<Smlarray> getSmlarray() {
			return smlarray;
		}
		/**
		 * One small class of a shop class.
		 */
		public static class Smlarray{
			private String shoptype;
			private String shopname;
			public String getShoptype() {
				return shoptype;
			}
			public String getShopname() {
				return shopname;
			}
		}
	}
}
