package com.lordenia.model;

/**
 * The whole docnoappraisesearch response, read through the public data object.
 */
public class Commbean{
	public Data data;
	/**
	 * The appraisal: text, star count as text, and date.
	 */
	public static class Data{
		public String starmark;
		public String starnum;
		public String stardate;
	}
}
