/*
 * Stand-in for the ad SDK's banner callbacks (no registry here serves that SDK).
 */
package com.qq.e.ads;

public interface AdListener {
	void onNoAd();

	void onBannerClosed();

	void onAdReceiv();

	void onAdExposure();

	void onAdClicked();
}
