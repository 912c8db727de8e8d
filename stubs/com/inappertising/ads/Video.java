// Stand-in for the ad SDK's video ad: only the listener type that SDKProxy implements.
package com.inappertising.ads;

public class Video {
	public interface VideoAdListener {
		void onDismiss();
		void onAdFailedToLoad(String message);
		void onClicked();
		void onAdLoaded();
		void onAdShowed();
	}
}
