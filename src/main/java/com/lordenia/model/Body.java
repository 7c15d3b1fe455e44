package com.lordenia.model;

/**
 * One body part of the bodypart reply: bodypart is its name, bodygra the code the body figure
 * reports when that area is tapped.
 */
public class Body{
	private String bodypart;
	private String bodygra;
	public String getBodypart() {
		return bodypart;
	}
	public String getBodygra() {
		return bodygra;
	}
}
