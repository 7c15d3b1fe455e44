package com.lordenia.model;

/**
 * One step of the visitreport.guide reply. CANDO says what the step opens: GH (registration), JF
 * (bill BRID, DJH), JC (examination BLID) or JY (lab test YZID, LX). XMMC names the step's item,
 * JZQY where to go and ZXZT its state.
 */
public class VisitreGuidelistBean{
	private String CANDO;
	private String BRID;
	private String DJH;
	private String BLID;
	private String YZID;
	private String LX;
	private String XMMC;
	private String JZQY;
	private String ZXZT;
	public String getCANDO() {
		return CANDO;
	}
	public String getBRID() {
		return BRID;
	}
	public String getDJH() {
		return DJH;
	}
	public String getBLID() {
		return BLID;
	}
	public String getYZID() {
		return YZID;
	}
	public String getLX() {
		return LX;
	}
	public String getXMMC() {
		return XMMC;
	}
	public String getJZQY() {
		return JZQY;
	}
	public String getZXZT() {
		return ZXZT;
	}
}
