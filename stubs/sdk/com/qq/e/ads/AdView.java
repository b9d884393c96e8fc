/*
 * Stand-in for the ad SDK's banner view (no registry here serves that SDK). An ad service is not
 * rebuilt: the view stays empty and every request is answered with onNoAd.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Activity activity, AdSize size, String appId, String posId) {
		super(activity);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void fetchAd(AdRequest request) {
		if (adListener != null) {
			adListener.onNoAd();
		}
	}
}
