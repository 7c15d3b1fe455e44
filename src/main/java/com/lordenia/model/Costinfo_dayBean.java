package com.lordenia.model;

import java.util.List;

/**
 * One day of the hospital.costinfo.day reply: LBMC is the date label, ZFY the day's total, MXArray
 * the day's items.
 */
public class Costinfo_dayBean{
	private String LBMC;
	private String ZFY;
	private List<MXArray> MXArray;
	public String getLBMC() {
		return LBMC;
	}
	public String getZFY() {
		return ZFY;
	}
	public List<MXArray> getMXArray() {
		return MXArray;
	}
	/**
	 * One cost item: name, unit, unit price, quantity and amount.
	 */
	public static class MXArray{
		private String SFXM;
		private String DW;
		private String DJ;
		private String SL;
		private String JE;
		public String getSFXM() {
			return SFXM;
		}
		public String getDW() {
			return DW;
		}
		public String getDJ() {
			return DJ;
		}
		public String getSL() {
			return SL;
		}
		public String getJE() {
			return JE;
		}
	}
}
