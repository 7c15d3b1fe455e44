package com.lordenia.model;

/**
 * The hospital.baseinfo reply for one stay. The amounts stay text; SYJE (balance) is read as a
 * number to tell arrears.
 */
public class Hospital_baseinfoBean{
	private String XM;
	private String ZYH;
	private String ZYKS;
	private String CH;
	private String ZZYS;
	private String ZRHS;
	private String RYSJ;
	private String CYSJ;
	private String ZYTS;
	private String YJYE;
	private String WJJE;
	private String SYJE;
	private String YBBX;
	public String getXM() {
		return XM;
	}
	public String getZYH() {
		return ZYH;
	}
	public String getZYKS() {
		return ZYKS;
	}
	public String getCH() {
		return CH;
	}
	public String getZZYS() {
		return ZZYS;
	}
	public String getZRHS() {
		return ZRHS;
	}
	public String getRYSJ() {
		return RYSJ;
	}
	public String getCYSJ() {
		return CYSJ;
	}
	public String getZYTS() {
		return ZYTS;
	}
	public String getYJYE() {
		return YJYE;
	}
	public String getWJJE() {
		return WJJE;
	}
	public String getSYJE() {
		return SYJE;
	}
	public String getYBBX() {
		return YBBX;
	}
}
