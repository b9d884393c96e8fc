/*
 * Checks FileManager.deleteCacheWhileSpill on a cache folder filled with empty files whose
 * modification times rise one second per index, so a higher index means a newer file.
 */
package com.dratalin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	private File fillCache(int count) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(FileManager.getSaveFilePath());
		dir.mkdirs();
		for (int i = 0; i < count; i++) {
			File file = new File(dir, "img" + i);
			file.createNewFile();
			// img0 is the oldest file and img1199 is 1199 seconds newer.
			file.setLastModified(1000000000000L + i * 1000L);
		}
		return dir;
	}

	@Test
	public void cacheOfMoreThan1000FilesKeepsThe500Newest() throws Exception {
		File dir = fillCache(1200);
		FileManager.deleteCacheWhileSpill();
		// Of 1200 files the 500 newest are kept: 1200 - 500 = 700, so img700 is the oldest file
		// left.
		assertEquals(500, dir.listFiles().length);
		assertTrue(new File(dir, "img1199").exists());
		assertTrue(new File(dir, "img700").exists());
		assertTrue(!new File(dir, "img699").exists());
	}

	@Test
	public void cacheOf1000FilesIsKept() throws Exception {
		File dir = fillCache(1000);
		FileManager.deleteCacheWhileSpill();
		// 1000 files are not over the limit, so nothing is deleted.
		assertEquals(1000, dir.listFiles().length);
	}
}
