package com.dratalin.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.dratalin.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from the memory cache, else from the file cache, else downloads it into the file
 * cache. Pictures are set on the UI thread, and only on a view that still waits for that url.
 */
public class ImageLoader {

	private Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		new File(FileManager.getSaveFilePath()).mkdirs();
	}

	/**
	 * While busy nothing is downloaded: only cached pictures are shown. A width above 0 scales the
	 * picture to that many pixels wide, proportions kept.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean busy, int width) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			bitmap = decodeFile(getCacheFile(url), width);
		}
		if (bitmap != null) {
			showBitmap(url, imageView, bitmap);
		} else if (!busy) {
			executorService.submit(new PhotoLoader(url, imageView, width));
		}
	}

	private File getCacheFile(String url) {
		return new File(FileManager.getSaveFilePath(), String.valueOf(url.hashCode()));
	}

	private Bitmap decodeFile(File file, int width) {
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
		if (bitmap != null && width > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width,
					bitmap.getHeight() * width / bitmap.getWidth(), true);
		}
		return bitmap;
	}

	private void showBitmap(final String url, final ImageView imageView, final Bitmap bitmap) {
		memoryCache.put(url, bitmap);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A recycled row may have been asked for another picture meanwhile.
				if (url.equals(imageViews.get(imageView))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	class PhotoLoader implements Runnable {
		String url;
		ImageView imageView;
		int width;

		PhotoLoader(String url, ImageView imageView, int width) {
			this.url = url;
			this.imageView = imageView;
			this.width = width;
		}

		@Override
		public void run() {
			File file = getCacheFile(url);
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				try {
					file.getParentFile().mkdirs();
					OutputStream os = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[4096];
						int count;
						while ((count = is.read(buffer)) != -1) {
							os.write(buffer, 0, count);
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
					conn.disconnect();
				}
				Bitmap bitmap = decodeFile(file, width);
				if (bitmap != null) {
					showBitmap(url, imageView, bitmap);
				}
			} catch (Exception e) {
				Log.i("info", "图片下载出错:" + url);
				file.delete();
			}
		}
	}
}
