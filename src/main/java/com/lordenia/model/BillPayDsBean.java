package com.lordenia.model;

import java.util.ArrayList;

/**
 * The register.pay.detail reply for one bill. ZFZT "0" means unpaid; IFGET "Y" means the
 * medicine can be collected. mxarray lists the billed items.
 */
public class BillPayDsBean{
	private String DJH;
	private String JE;
	private String name;
	private String sex;
	private String age;
	private String mzh;
	private String YYSJ;
	private String KSMC;
	private String YS;
	private String ZFZT;
	private String IFGET;
	private ArrayList<Mxarray> mxarray;
	public String getDJH() {
		return DJH;
	}
	public String getJE() {
		return JE;
	}
	public String getName() {
		return name;
	}
	public String getSex() {
		return sex;
	}
	public String getAge() {
		return age;
	}
	public String getMzh() {
		return mzh;
	}
	public String getYYSJ() {
		return YYSJ;
	}
	public String getKSMC() {
		return KSMC;
	}
	public String getYS() {
		return YS;
	}
	public String getZFZT() {
		return ZFZT;
	}
	public String getIFGET() {
		return IFGET;
	}
	public ArrayList<Mxarray> getMxarray() {
		return mxarray;
	}
	/**
	 * One billed item: name, unit, quantity, unit price and amount.
	 */
	public static class Mxarray{
		private String MC;
		private String DW;
		private String SL;
		private String DJ;
		private String SHJE;
		public String getMC() {
			return MC;
		}
		public String getDW() {
			return DW;
		}
		public String getSL() {
			return SL;
		}
		public String getDJ() {
			return DJ;
		}
		public String getSHJE() {
			return SHJE;
		}
	}
}
