/*
 * Stand-in for the usage-statistics SDK (no registry here serves it). A statistics service is not
 * rebuilt: the calls run and record nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
	public static boolean startStatService(Context context, String appKey, String sdkVersion)
			throws MtaSDkException {
		return true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
