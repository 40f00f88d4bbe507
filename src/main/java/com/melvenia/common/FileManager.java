package com.melvenia.common;

import com.brinevik.android.sdk.HdmManager;

import java.io.File;

/** Where the comic part keeps its files, under the app's files directory. */
public class FileManager {

	private static String root() {
		// Without an HdmManager instance, as in plain JVM tests, files go under the JVM temp
		// directory.
		File dir = HdmManager.getInstance() == null ? new File(System.getProperty("java.io.tmpdir"))
				: HdmManager.getInstance().getFilesDir();
		return dir.getAbsolutePath() + File.separator + "comic";
	}

	/**
	 * Worked out once when the class loads; an HdmManager created later does not move these paths.
	 */
	public static String dataCachePath = root() + File.separator + "data";
	public static String userIconPath = root() + File.separator + "user_icon.png";
	public static String logTest = root() + File.separator + "log.txt";
}
