package com.lordenia.model;

/**
 * One report of the my.checklist reply: BGZT "1" when the report is out, CANDO "N" when it
 * cannot be viewed; YZID and LX open a lab test, BLID an examination. XMMC is the item, CJSJ and
 * WCSJ when it was taken and done.
 */
public class MychecklistBean{
	private String BGZT;
	private String CANDO;
	private String YZID;
	private String LX;
	private String BLID;
	private String XMMC;
	private String CJSJ;
	private String WCSJ;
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
	public String getXMMC() {
		return XMMC;
	}
	public String getCJSJ() {
		return CJSJ;
	}
	public String getWCSJ() {
		return WCSJ;
	}
}
