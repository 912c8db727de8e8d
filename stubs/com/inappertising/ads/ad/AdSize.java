// Stand-in for the ad SDK's banner sizes.
package com.inappertising.ads.ad;

public enum AdSize {
	BANNER_728x90, BANNER_468x60, BANNER_320x50, BANNER_300x50
}
