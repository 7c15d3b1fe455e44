package com.lordenia.model;

/**
 * One unpaid bill of the register.pay.list reply: BRID is the patient, DJH the bill number; KSMC
 * and YS the department and doctor, YYSJ the date and JE the amount, as the list shows them.
 */
public class PayListBean{
	private String BRID;
	private String DJH;
	private String KSMC;
	private String YS;
	private String YYSJ;
	private String JE;
	public String getBRID() {
		return BRID;
	}
	public String getDJH() {
		return DJH;
	}
	public String getKSMC() {
		return KSMC;
	}
	public String getYS() {
		return YS;
	}
	public String getYYSJ() {
		return YYSJ;
	}
	public String getJE() {
		return JE;
	}
}
