package com.lordenia.model;

import java.io.Serializable;

/**
 * One small class of the home.service.small.list reply. parentid (the big class it was picked
 * under) and count are local. The picks go to the pay screen as the "bean" extra.
 */
public class HomeSmallbean implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String homesmallclassid;
	private String homesmallclassname;
	private String price;
	private String parentid;
	private int count;
	public String getHomesmallclassid() {
		return homesmallclassid;
	}
	public void setHomesmallclassid(String homesmallclassid) {
		this.homesmallclassid = homesmallclassid;
	}
	public String getHomesmallclassname() {
		return homesmallclassname;
	}
	public void setHomesmallclassname(String homesmallclassname) {
		this.homesmallclassname = homesmallclassname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
