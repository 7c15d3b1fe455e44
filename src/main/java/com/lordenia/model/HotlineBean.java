package com.lordenia.model;

/**
 * One phone line of the hotline reply. emplnoflet is not sent by the server: PhoneActivity fills
 * it with the upper-case first pinyin letter of the title ("#" when not A-Z) for the letter index.
 */
public class HotlineBean{
	private String title;
	private String somark;
	private String phone;
	private String emplnoflet;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSomark() {
		return somark;
	}
	public void setSomark(String somark) {
		this.somark = somark;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getEmplnoflet() {
		return emplnoflet;
	}
	public void setEmplnoflet(String emplnoflet) {
		this.emplnoflet = emplnoflet;
	}
}
