/*
 * Exercises ImageLoader.DisplayImage with external storage marked mounted before each test,
 * counting downloads through web.standIn.getRequests and cached files in
 * FileManager.getSaveFilePath. One test shows a download scaled to the requested width, stored
 * once, and read back from the file cache by a second loader without a new request. The other
 * shows that true as third argument fetches nothing, and that a view keeps showing nothing when
 * its older request finishes after a newer one.
 */
package com.dratalin.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.dratalin.WebRule;
import com.dratalin.util.FileManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	@Rule
	public WebRule web = new WebRule();

	private static final String URL = "http://img01.taobaocdn.com/bao/uploaded/i1/jk3001.jpg_320x320.jpg";
	private Context context = RuntimeEnvironment.getApplication();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Polls up to 100 times at 50 ms, idling the main looper so the loader's posted result reaches
	 * the view; throws a NullPointerException if no drawable appeared.
	 */
	private int shownWidth(ImageView view) throws InterruptedException {
		for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void pictureIsDownloadedScaledAndShownFromTheFileCacheNextTime() throws Exception {
		ImageView view = new ImageView(context);
		// The last argument 80 yields a bitmap 80 pixels wide.
		new ImageLoader(context).DisplayImage(URL, view, false, 80);
		assertEquals(80, shownWidth(view));
		assertEquals(1, new File(FileManager.getSaveFilePath()).listFiles().length);
		assertEquals(1, web.standIn.getRequests().size());

		ImageView again = new ImageView(context);
		// Read from the file cache with true and 0, the bitmap is 40 wide and the request count
		// stays at 1.
		new ImageLoader(context).DisplayImage(URL, again, true, 0);
		assertEquals(40, shownWidth(again));
		assertEquals(1, web.standIn.getRequests().size());
	}

	@Test
	public void whileBusyNothingIsDownloadedAndARecycledViewKeepsItsNewUrl() throws Exception {
		ImageLoader loader = new ImageLoader(context);
		ImageView view = new ImageView(context);
		loader.DisplayImage(URL, view, true, 0);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(web.standIn.getRequests().isEmpty());
		assertNull(view.getDrawable());

		// The view first asks for the 320x320 picture, then at once for the 150x150 one with true;
		// once the first download lands in the cache the view still has no drawable, so the result
		// for its older URL is not applied.
		loader.DisplayImage(URL, view, false, 0);
		loader.DisplayImage(URL.replace("_320x320", "_150x150"), view, true, 0);
		for (int i = 0; i < 40 && new File(FileManager.getSaveFilePath()).listFiles().length == 0; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(view.getDrawable());
	}
}
