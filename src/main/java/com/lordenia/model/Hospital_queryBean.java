package com.lordenia.model;

/**
 * One inpatient stay of the hospital.list reply. ZYCS identifies the stay; ZYZT is "0"
 * (discharged), "1" (in hospital) or "2" (discharged, not settled).
 */
public class Hospital_queryBean{
	private String ZYCS;
	private String RYSJ;
	private String CYSJ;
	private String KS;
	private String ZYTS;
	private String ZFY;
	private String ZYZT;
	public String getZYCS() {
		return ZYCS;
	}
	public String getRYSJ() {
		return RYSJ;
	}
	public String getCYSJ() {
		return CYSJ;
	}
	public String getKS() {
		return KS;
	}
	public String getZYTS() {
		return ZYTS;
	}
	public String getZFY() {
		return ZFY;
	}
	public String getZYZT() {
		return ZYZT;
	}
}
