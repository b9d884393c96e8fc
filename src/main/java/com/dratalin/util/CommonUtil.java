/*
 * Small static helpers for toasts, screen width, converting dp to pixels and choosing the storage
 * root.
 */
package com.dratalin.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class CommonUtil {

	public static void showToask(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, which is 5 pixels.
		return (int) (dpValue * scale + 0.5f);
	}

	public static boolean hasSDCard() {
		// True only when external storage is mounted for both reading and writing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * The storage root, ending in "/": external storage when it is mounted, else the app's own
	 * data folder.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		} else {
			return Environment.getDataDirectory().getAbsolutePath() + "/data/com.pridevex.mstrain/";
		}
	}
}
