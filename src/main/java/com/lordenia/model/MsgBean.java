package com.lordenia.model;

/**
 * One message of the msglist / msgdetail reply. bl_read is "Y" once read; the list screens set it
 * locally when a row is opened.
 */
public class MsgBean{
	private String msgid;
	private String title;
	private String content;
	private String msgdate;
	private String bl_read;
	public String getMsgid() {
		return msgid;
	}
	public String getTitle() {
		return title;
	}
	public String getContent() {
		return content;
	}
	public String getMsgdate() {
		return msgdate;
	}
	public String getBl_read() {
		return bl_read;
	}
	public void setBl_read(String bl_read) {
		this.bl_read = bl_read;
	}
}
