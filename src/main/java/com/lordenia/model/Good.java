package com.lordenia.model;

import java.io.Serializable;

/**
 * One good in the cart (shopcarlist) or the favourites, and one line of an order being placed;
 * the chosen lines go to the order screen as the "list" extra. iffictitious is "Y" for a virtual
 * good. isCheck is local: whether the line is ticked in the cart.
 */
public class Good implements Serializable{
	/**
	 * Fixed at 1, so older serialized copies still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	private String parent;
	private String parentname;
	private String keyword;
	private String iamgeurl;
	private float price;
	private int num;
	private String iffictitious;
	private boolean isCheck;
	public Good() {
	}
	public Good(String iamgeurl, String parent, String parentname, int num, float price,
			String iffictitious) {
		this.iamgeurl = iamgeurl;
		this.parent = parent;
		this.parentname = parentname;
		this.num = num;
		this.price = price;
		this.iffictitious = iffictitious;
	}
	public String getParent() {
		return parent;
	}
	public String getParentname() {
		return parentname;
	}
	public String getKeyword() {
		return keyword;
	}
	public String getIamgeurl() {
		return iamgeurl;
	}
	public float getPrice() {
		return price;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getIffictitious() {
		return iffictitious;
	}
	public boolean isCheck() {
		return isCheck;
	}
	public void setIsCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
