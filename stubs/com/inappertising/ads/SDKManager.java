// Stand-in for the ad SDK's manager: ads are not fetched, every load succeeds and every show
// closes at once. Callbacks are posted to the main thread, as the real network answers later.
// The listeners are kept in public fields so that a test can play the network's failures.
package com.inappertising.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;

public class SDKManager {
	public static Video.VideoAdListener videoListener;
	public static Interstitial.InterstitialListener interstitialListener;
	public static AppwallRewardListener rewardListener;

	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void createVideoAd(Activity act) {
		Log.d("SDKManager", "createVideoAd");
	}

	public static void createInterstitialAd(Activity act) {
		Log.d("SDKManager", "createInterstitialAd");
	}

	public static void setVideoListener(Video.VideoAdListener listener) {
		videoListener = listener;
	}

	public static void setInterstitialListener(Interstitial.InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void addRewardListener(AppwallRewardListener listener) {
		rewardListener = listener;
	}

	public static void preloadVideoAd() {
		Log.d("SDKManager", "preloadVideoAd");
		main.post(new Runnable() {
			@Override
			public void run() {
				videoListener.onAdLoaded();
			}
		});
	}

	public static void showVideoAd() {
		Log.d("SDKManager", "showVideoAd");
		main.post(new Runnable() {
			@Override
			public void run() {
				videoListener.onAdShowed();
				videoListener.onDismiss();
			}
		});
	}

	public static void preloadInterstitialAd() {
		Log.d("SDKManager", "preloadInterstitialAd");
		main.post(new Runnable() {
			@Override
			public void run() {
				interstitialListener.onAdReady(new Ad());
			}
		});
	}

	public static void showInterstitialAd() {
		Log.d("SDKManager", "showInterstitialAd");
		main.post(new Runnable() {
			@Override
			public void run() {
				Ad ad = new Ad();
				interstitialListener.onAdShow(ad);
				interstitialListener.onDismiss(ad);
			}
		});
	}
}
