package com.lordenia.model;

/**
 * One carousel or activity entry of the searchactivity reply: id and title open the activity
 * details, image is the picture URL.
 */
public class Ad{
	private String id;
	private String title;
	private String image;
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getImage() {
		return image;
	}
}
