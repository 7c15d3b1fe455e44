package com.lordenia.model;

/**
 * One goods type of a shop, from the parttype reply.
 */
public class ShoppingTypeBean{
	private String shop;
	private String parttype;
	private String parttypename;
	public String getShop() {
		return shop;
	}
	public String getParttype() {
		return parttype;
	}
	public String getParttypename() {
		return parttypename;
	}
}
