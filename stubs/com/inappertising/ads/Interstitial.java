// Stand-in for the ad SDK's interstitial ad: only the listener type that SDKProxy implements.
package com.inappertising.ads;

import com.inappertising.ads.ad.models.Ad;

public class Interstitial {
	public enum ErrorCode { NO_FILL }

	public interface InterstitialListener {
		void onOptLoadFailed(ErrorCode errorCode);
		void onAdReady(Ad ad);
		void onAdReadyFailed(ErrorCode errorCode);
		void onAdShow(Ad ad);
		void onAdClick(Ad ad);
		void onDismiss(Ad ad);
	}
}
