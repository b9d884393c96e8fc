/*
 * Stand-in for the ad SDK's banner sizes (no registry here serves that SDK).
 */
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
