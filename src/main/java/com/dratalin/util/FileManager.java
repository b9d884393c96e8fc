/*
 * Keeps the image cache directory bounded. Once it holds more than CACHE_FILE_COUNT files, the
 * least recently modified files are deleted until RESERVE_FILE_COUNT remain. getSaveFilePath
 * supplies the directory, built on CommonUtil's root path.
 */
package com.dratalin.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileManager {

	public static final int CACHE_FILE_COUNT = 1000;
	public static final int RESERVE_FILE_COUNT = 500;

	// 缓存图片文件，超过1000张的时候，停留在500左右
	public static void deleteCacheWhileSpill() {
		String cachePath = FileManager.getSaveFilePath();
		File directory = new File(cachePath);
		if (directory.exists()) {
			File[] files = directory.listFiles();
			// Nothing is deleted at 1000 files or fewer. With 1200 files, the ascending sort puts
			// the oldest first, and deleting indices 0 to 699 leaves the 500 newest.
			if (files.length > CACHE_FILE_COUNT) {
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File f1, File f2) {
						return Long.valueOf(f1.lastModified()).compareTo(
								Long.valueOf(f2.lastModified()));
					}
				});

				for (int i = 0; i < files.length - RESERVE_FILE_COUNT; i++) {
					files[i].delete();
				}

			}
		}
	}

	public static String getSaveFilePath() {
		if (!CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "Kaixin9k9/cache/";
		} else {
			return CommonUtil.getRootFilePath() + "Kaixin9k9/cache/";
		}
	}

}
