package com.lordenia.model;

/**
 * One shop of the shoplist reply: shop is its id, shopatt its kind ("1" or "2").
 */
public class ShopListBean{
	private String shop;
	private String shopname;
	private String shopatt;
	public String getShop() {
		return shop;
	}
	public String getShopname() {
		return shopname;
	}
	public String getShopatt() {
		return shopatt;
	}
}
