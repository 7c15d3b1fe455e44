package com.lordenia.model;

import java.util.List;

/**
 * The whole home.service.big.list response, read through the public data object.
 */
public class HomeServerBigbean{
	public Data data;
	/**
	 * The service description and its big classes.
	 */
	public static class Data{
		private String homeservicedesc;
		private List<Bigarray> bigarray;
		public String getHomeservicedesc() {
			return homeservicedesc;
		}
		public List<Bigarray> getBigarray() {
			return bigarray;
		}
		/**
		 * One big class (homebigclassname); its id asks for the small classes.
		 */
		public static class Bigarray{
			private String homebigclassid;
			private String homebigclassname;
			public String getHomebigclassid() {
				return homebigclassid;
			}
			public String getHomebigclassname() {
				return homebigclassname;
			}
		}
	}
}
