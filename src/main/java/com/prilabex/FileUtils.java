package com.prilabex;

import java.io.File;

/**
 * Where the app keeps its cached files (user cache, image disk cache).
 */
public class FileUtils {

	/**
	 * A "caches" folder under java.io.tmpdir, created when missing. On Android java.io.tmpdir is
	 * the app's own cache directory, so no Context is needed and this works before the
	 * Application is set up.
	 */
	public static File getCaches() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "caches");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
