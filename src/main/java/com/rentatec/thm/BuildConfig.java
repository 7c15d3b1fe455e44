package com.rentatec.thm;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
