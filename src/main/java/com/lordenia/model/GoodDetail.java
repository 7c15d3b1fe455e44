package com.lordenia.model;

import java.util.List;

/**
 * The partdetail reply for one good: contenturl is its description page, imagelist its pictures.
 */
public class GoodDetail{
	private String parent;
	private String parentname;
	private String shop;
	private float price;
	private String iffictitious;
	private String contenturl;
	private List<Imagelist> imagelist;
	public String getParent() {
		return parent;
	}
	public String getParentname() {
		return parentname;
	}
	public String getShop() {
		return shop;
	}
	public float getPrice() {
		return price;
	}
	public String getIffictitious() {
		return iffictitious;
	}
	public String getContenturl() {
		return contenturl;
	}
	public List<Imagelist> getImagelist() {
		return imagelist;
	}
	/**
	 * One picture URL (the key is spelled iamgeurl).
	 */
	public static class Imagelist{
		private String iamgeurl;
		public String getIamgeurl() {
			return iamgeurl;
		}
	}
}
