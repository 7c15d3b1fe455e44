package com.lordenia.model;

/**
 * One report of the report.list reply: XMMC is the item, CJSJ and WCSJ the sampling and
 * completion times, BGZT "0" (not out) or "1" (out), CANDO "N" when it cannot be viewed; YZID
 * and LX open a lab test, BLID an examination.
 */
public class PhysicalBean{
	private String XMMC;
	private String CJSJ;
	private String WCSJ;
	private String BGZT;
	private String CANDO;
	private String YZID;
	private String LX;
	private String BLID;
	public String getXMMC() {
		return XMMC;
	}
	public String getCJSJ() {
		return CJSJ;
	}
	public String getWCSJ() {
		return WCSJ;
	}
	public String getBGZT() {
		return BGZT;
	}
	public String getCANDO() {
		return CANDO;
	}
	public String getYZID() {
		return YZID;
	}
	public String getLX() {
		return LX;
	}
	public String getBLID() {
		return BLID;
	}
}
