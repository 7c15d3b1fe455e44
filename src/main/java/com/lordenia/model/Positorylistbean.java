package com.lordenia.model;

import java.util.ArrayList;

/**
 * The whole commonexpositorylist response, read through the public data list.
 */
public class Positorylistbean{
	public ArrayList<Data> data;
	/**
	 * One ready-made appraisal phrase.
	 */
	public static class Data{
		public String commonexpository;
	}
}
