package com.lordenia.model;

/**
 * One line of the hospital.costinfo.total reply (costs of a stay by item or by date): LBMC is the
 * fee item or the date, ZFY its total.
 */
public class TotalBean{
	private String LBMC;
	private String ZFY;
	public String getLBMC() {
		return LBMC;
	}
	public String getZFY() {
		return ZFY;
	}
}
