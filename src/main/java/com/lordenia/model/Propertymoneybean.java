package com.lordenia.model;

/**
 * The makesureord reply: the new order number, its amount and title.
 */
public class Propertymoneybean{
	private String docno;
	private float money;
	private String title;
	public String getDocno() {
		return docno;
	}
	public float getMoney() {
		return money;
	}
	public String getTitle() {
		return title;
	}
}
