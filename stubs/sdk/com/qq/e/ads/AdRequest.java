/*
 * Stand-in for the ad SDK's ad request (no registry here serves that SDK).
 */
package com.qq.e.ads;

public class AdRequest {
}
