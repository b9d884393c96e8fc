/*
 * Holds string identifiers for the app and for its splash, banner, interstitial and app-wall
 * positions, as static constants.
 */
package com.dratalin.util;

public class Constants {

	public static final String APPId = "YOUR_APP_ID";
	public static final String SplashPosId = "YOUR_SPLASH_POS_ID";
	public static final String BannerPosId = "YOUR_BANNER_POS_ID";
	public static final String InterteristalPosId = "YOUR_INTERSTITIAL_POS_ID";
	public static final String APPWallPosId = "YOUR_APP_WALL_POS_ID";
}
