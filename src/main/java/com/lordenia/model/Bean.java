package com.lordenia.model;

/**
 * The reply of the report.jy.check (YZID, LX), report.jc.check (BLID) and report.tj.check (BRID,
 * RWID) lookups.
 */
public class Bean{
	private String YZID;
	private String LX;
	private String BLID;
	private String BRID;
	private String RWID;
	public String getYZID() {
		return YZID;
	}
	public String getLX() {
		return LX;
	}
	public String getBLID() {
		return BLID;
	}
	public String getBRID() {
		return BRID;
	}
	public String getRWID() {
		return RWID;
	}
}
