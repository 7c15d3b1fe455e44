package com.lordenia.model;

/**
 * The data object of several small replies: hosnav (trafficinfo, officialsite, telphone as
 * comma-separated numbers), contactus (telephone, webaddress, weixin) and bmitest (bmidscr).
 * Fields a reply does not carry stay null.
 */
public class DataBean{
	private String trafficinfo;
	private String officialsite;
	private String telphone;
	private String telephone;
	private String webaddress;
	private String weixin;
	private String bmidscr;
	public String getTrafficinfo() {
		return trafficinfo;
	}
	public String getOfficialsite() {
		return officialsite;
	}
	public String getTelphone() {
		return telphone;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getWebaddress() {
		return webaddress;
	}
	public String getWeixin() {
		return weixin;
	}
	public String getBmidscr() {
		return bmidscr;
	}
}
