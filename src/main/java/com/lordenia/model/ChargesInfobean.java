package com.lordenia.model;

/**
 * The whole home.charges.info / home.charges.makeorder response, read through the public data
 * object. money is "0" when nothing is left to pay.
 */
public class ChargesInfobean{
	public Data data;
	public static class Data{
		public String pointtop;
		public String cloudpoint;
		public String sumchargeamt;
		public String curtamt;
		public String curtpoint;
		public String realamt;
		public String money;
		public String docno;
	}
}
