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

	// With no ad to show the banner takes no height.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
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
