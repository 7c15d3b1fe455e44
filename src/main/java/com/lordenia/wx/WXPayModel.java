package com.lordenia.wx;

/**
 * The paycheck reply when paying by WeChat: the app id the pay request is made with.
 */
public class WXPayModel{
	private String appid;
	public String getAppid() {
		return appid;
	}
}
