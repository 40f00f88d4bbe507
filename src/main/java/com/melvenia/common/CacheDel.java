package com.melvenia.common;

import java.io.File;

/** Clears the comic part's cached files. */
public class CacheDel {

	/** Deletes the cached data files (images and replies kept under FileManager.dataCachePath). */
	public static void delImageTemp() {
		File[] files = new File(FileManager.dataCachePath).listFiles();
		// listFiles gives null when the folder is missing; then there is nothing to delete.
		if (files != null) {
			for (File f : files) {
				// Only files directly in the folder are deleted; subfolders stay.
				if (f.isFile()) {
					f.delete();
				}
			}
		}
	}
}
