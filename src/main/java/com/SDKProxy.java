/*
 * Bridges a Unity game to an ad and analytics SDK through static methods that the game calls with
 * the current activity. INIT wires video, interstitial and appwall listeners; their callbacks
 * update videoState and interstitialState and report them to the Unity object AdSDK. The preload
 * and show methods read those same fields on the UI thread to decide whether to act. A full-screen
 * transparent popup holding a bottom-centred banner is built, shown and torn down through
 * mPopupWindow and banner. The remaining methods are helpers for package checks, sharing, event
 * tracking and banner sizing.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.Video;
import com.inappertising.ads.ad.AdParametersBuilder;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.ad.models.Ad;
import com.inappertising.ads.appwall.utils.AppwallRewardListener;
import com.inappertising.ads.tracking.ModernTracker;
import com.inappertising.ads.tracking.Track;
import com.inappertising.ads.views.BannerView;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SDKProxy{
	/**
	 * Posts finish to the UI thread, so callers on other threads can close the activity.
	 */
	public static void finish(final Activity act){
		act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				act.finish();
			}
		});
	}
	/**
	 * Must run before any preload or show call, because those rely on the SDK objects and
	 * listeners created here. The state codes sent as VideoStateUpdate and InterstitialStateUpdate
	 * are: 1 loading, 2 loaded, 3 load failed, 4 dismissed. 0 is the field value before any
	 * preload.
	 */
	public static void INIT(Activity act){
		
		Log.d("SDKProxy","Create Video Ad");
		SDKManager.createVideoAd(act);
		
		SDKManager.setVideoListener(new Video.VideoAdListener() {
			
			@Override
			public void onDismiss() {
				Log.d("SDKProxy","Video: onDismiss");
				// Dismissal sends two messages, OnDismissVideo and then the state update. It also
				// moves the state off 2, so a new preload is allowed.
				videoState = 4;
				UnityPlayer.UnitySendMessage("AdSDK", "OnDismissVideo", "true");
				UnityPlayer.UnitySendMessage("AdSDK", "VideoStateUpdate", String.valueOf(videoState));
			}
			
			@Override
			public void onAdFailedToLoad(String message) {
				Log.d("SDKProxy","Video: onAdFailedToLoad");
				videoState = 3;
				UnityPlayer.UnitySendMessage("AdSDK", "VideoStateUpdate", String.valueOf(videoState));
			}
			
			@Override
			public void onClicked() {
				Log.d("SDKProxy","VIDEO: onClicked");
			}
			
			@Override
			public void onAdLoaded() {
				Log.d("SDKProxy","Video: onAdLoaded");
				videoState = 2;
				UnityPlayer.UnitySendMessage("AdSDK", "VideoStateUpdate", String.valueOf(videoState));
			}
			
			@Override
			public void onAdShowed() {
				Log.d("SDKProxy","Video: onAdShowed");
				// The state is not changed on show; Unity just receives the current value again.
				UnityPlayer.UnitySendMessage("AdSDK", "VideoStateUpdate", String.valueOf(videoState));
			}
		});
		
		
		Log.d("SDKProxy","Create Interstitial Ad");
		SDKManager.createInterstitialAd(act);

		SDKManager.setInterstitialListener(new Interstitial.InterstitialListener() {
		
			@Override
			public void onOptLoadFailed(Interstitial.ErrorCode errorCode) {
				// Only logged; interstitialState is left unchanged.
				Log.d("SDKProxy","Interstitial: onOptLoadFailed");
				
			}
		
			@Override
			public void onAdReady(Ad ad) {
				Log.d("SDKProxy","Interstitial: onAdReady");
				interstitialState = 2;
				UnityPlayer.UnitySendMessage("AdSDK", "InterstitialStateUpdate", String.valueOf(interstitialState));
			}
		
			@Override
			public void onAdReadyFailed(Interstitial.ErrorCode errorCode) {
				Log.d("SDKProxy","Interstitial: onAdReadyFailed");
				interstitialState = 3;
				UnityPlayer.UnitySendMessage("AdSDK", "InterstitialStateUpdate", String.valueOf(interstitialState));
			}
		
			@Override
			public void onAdShow(Ad ad) {
				Log.d("SDKProxy","Interstitial: onAdShow");
			}
		
			@Override
			public void onAdClick(Ad ad) {
				Log.d("SDKProxy","Interstitial: onAdClick");
			}
		
			@Override
			public void onDismiss(Ad ad) {
				Log.d("SDKProxy","Interstitial: onDismiss");
				interstitialState = 4;
				UnityPlayer.UnitySendMessage("AdSDK", "InterstitialStateUpdate", String.valueOf(interstitialState));
			}
		});
		
		
		
		SDKManager.addRewardListener(new AppwallRewardListener() {
			
			@Override
			public void onInstallOffer(int payout) {
				// Unity is told only about a payout of -1; any other payout is just logged.
				if(payout==-1){
					UnityPlayer.UnitySendMessage("AdSDK", "ListenInstall", String.valueOf(payout));
				}
				Log.d("SDKProxy",""+payout);

			}
		});
	}


	/**
	 * Builds fixed tracking parameters for an incentivised cross-promotion install of packageName
	 * and passes the map on through Track. It then stores -1 under PAYOUT in the private
	 * SP_APP_INSTALLS preferences, which apply writes asynchronously. Uses
	 * UnityPlayer.currentActivity, so that must already be set.
	 */
	public static void ListenInstall(String packageName){
		Map<String, String> map = new HashMap<String,String>();
		
		map.put("incentive", "true");
		map.put("package", packageName);
		map.put("network", "cross_promo");
		map.put("reg1", "hardcode");
		Track.a(UnityPlayer.currentActivity).a(map);
		
		SharedPreferences mSp =   UnityPlayer.currentActivity.getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE);
		mSp.edit().putInt("PAYOUT", -1).apply();  
	}
	
	/**
	 * The state check runs inside the posted runnable, so it sees the state when the UI thread
	 * runs it, not when this method was called.
	 */
	public static void PreloadVideoAd(Activity act){
		// Preload only if no ad is loading or loaded
		Log.d("SDKProxy","Video: PreloadVideoAd");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				// States 0, 3 and 4 pass, so a preload can start fresh, after a failure or after a
				// dismissal.
				if (videoState == 1 || videoState == 2) return;
			{
				videoState = 1;
				SDKManager.preloadVideoAd();
				// Unity is told the state is 1 (loading).
				UnityPlayer.UnitySendMessage("AdSDK", "VideoStateUpdate", String.valueOf(videoState));
			}
		}
		});
	}
	
	public static void ShowVideoAd(Activity act){
		Log.d("SDKProxy","Video: ShowVideoAd");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				// Any state other than 2 makes this a silent no-op, and nothing is sent back to
				// Unity.
				if (videoState == 2)
			{
				SDKManager.showVideoAd();
			}
		}
		});
	}
	
	/**
	 * Returns 1 when the package manager knows packageName. Returns 0 when packageName is null,
	 * empty or not installed.
	 */
	public static int IsPackageExists(String packageName) {
		Log.d("SDKProxy","IsPackageExists: " + packageName);
	    
		if (TextUtils.isEmpty(packageName)) {
			Log.d("SDKProxy","IsPackageExists: false");
	        return 0;
	    } else {
	        PackageManager pm =  UnityPlayer.currentActivity.getPackageManager();

	        try {
	            // Only the lookup's success matters; the PackageInfo is discarded, and an absent
	            // package shows up as NameNotFoundException.
	            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
	        } catch (PackageManager.NameNotFoundException nnfe) {
	        	Log.d("SDKProxy","IsPackageExists: false");
	            return 0;
	        }

	        Log.d("SDKProxy","IsPackageExists: true");
	    	return 1;
	    }
	
	
	}
	
	/**
	 * Uses the same guard as the video preload, but no update is sent to Unity for state 1.
	 */
	public static void PreloadInterstitialAd(Activity act){
		// Preload only if no ad is loading or loaded
		Log.d("SDKProxy","Interstitial: PreloadInterstitialAd");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				if (interstitialState == 1 || interstitialState == 2) return;
			{
				interstitialState = 1;
				SDKManager.preloadInterstitialAd();
			}
		}
		});
	}
	
	public static void ShowInterstitialAd(Activity act){
		Log.d("SDKProxy","Interstitial: ShowInterstitialAd");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {			
				// Any other state is logged with its number, for example "ShowInterstitialAd
				// failed: 1" while the ad is still loading.
				if (interstitialState == 2)
					SDKManager.showInterstitialAd();
				else {
					Log.d("SDKProxy","ShowInterstitialAd failed: " + interstitialState);
				}
			}
		});
	}

	public static void SendConversion(Activity act){
		Log.d("SDKProxy","Events: conversion");
		
		// Sends the CONVERSION event with the typical ad parameters for this activity, converted
		// to a map.
		ModernTracker.getInstance(act).sendEvent(ModernTracker.TrackEvent.CONVERSION, AdParametersBuilder.createTypicalBuilder(act).build().toMap());
		
	}
	
	/**
	 * Same as SendConversion, but with an event id chosen by the caller.
	 */
	public static void SendEvent(Activity act, String id){
		Log.d("SDKProxy","Events: " + id);
		ModernTracker.getInstance(act).sendEvent(id, AdParametersBuilder.createTypicalBuilder(act).build().toMap());
		
	}
	
	/**
	 * Forwards the purchase to ExternalAnalyticsManager with an empty extra-parameter map. It uses
	 * UnityPlayer.currentActivity rather than a passed activity.
	 */
	public static void SendPayment(String productName, String productID, int quantity, double price, String currency, String transactionID){
		Log.d("SDKProxy","Events: " + productID);

		ExternalAnalyticsManager.sendPurchaseEventFlurry(
    			UnityPlayer.currentActivity, productName, productID, quantity, price, currency, transactionID, new HashMap<String,String>());
		
	}
	
	
	 /**
	  * Opens the system chooser to share a JPEG file with a subject and text; the subject is also
	  * the chooser title. Any exception, such as a null imagePath or no activity able to handle
	  * the intent, is only logged under tag VM.
	  */
	 public static void Share(Activity act, String subject, String text, String imagePath) {
		    try{
		        Intent shareIntent;
		        ArrayList<Intent> targetedSharedIntents = new ArrayList<Intent>();
		            shareIntent = new Intent(Intent.ACTION_SEND);
		                shareIntent.setType("image/jpeg"); 
		                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject); 
		                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		            
		            targetedSharedIntents.add(shareIntent);
		             
		        // The single intent is removed from the list to become the chooser's target, so
		        // EXTRA_INITIAL_INTENTS receives an empty array.
		        Intent chooserIntent = Intent.createChooser(targetedSharedIntents.remove(0), subject);
		        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedSharedIntents.toArray(new Parcelable[]{}));
		        act.startActivity(chooserIntent);
		        
		    }catch(Exception e){
		        Log.v("VM","Exception while sending image, "+ e.getMessage());
		    }
		}
    

	 
	/**
	 * Sets the popup's window layout type by calling PopupWindow's declared setWindowLayoutType
	 * through reflection. If the lookup or the invocation throws, the stack trace is printed and
	 * the popup keeps its default type.
	 */
	public static void setPopUpWindowLayoutType(PopupWindow popUpWindow, int layoutType) {
	    try {
	        Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", new Class[]{int.class});
	        method.setAccessible(true);
	        method.invoke(popUpWindow, layoutType);
	    } catch (Throwable e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * The banner view and the popup that hosts it. addBanner creates both, DestroySideBanner nulls
	 * both, and both are touched only inside UI-thread runnables.
	 */
	private static BannerView banner = null;	
	private static PopupWindow mPopupWindow = null;

	/**
	 * The last visibility requested through SetSideBannerVisible.
	 */
	public static boolean bannerSideVisibility=false;
	public static int bannerState=0;
	/**
	 * Ad state codes shared by the listeners in INIT and by the preload and show methods; INIT
	 * lists what each code means.
	 */
	public static int interstitialState=0;
	public static int videoState=0;

	private static FrameLayout layout = null;
	private static final int LAYOUT_ID = 974124142;
	private static final int BANNER_ID = 841245421;
	
	/**
	 * Builds a full-screen transparent popup with a bottom-centred banner and shows it over the
	 * activity. Any existing popup is torn down first, so repeated calls replace the banner rather
	 * than stacking new ones.
	 */
	public static void addBanner(final Activity act) {
		Log.d("Banner", "Start");
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Banner", "Create");
				
				if (mPopupWindow!=null)
				{
					// This runs on the UI thread, so the runOnUiThread inside DestroySideBanner
					// executes the teardown immediately, and the old popup is gone before the new
					// one is made.
					DestroySideBanner(act);
				}
				
				FrameLayout layout = new FrameLayout(act);
				layout.setBackgroundColor(Color.TRANSPARENT);
				Point size = new Point();
				// getRealSize exists only from API 17 and includes the system bars; older devices
				// fall back to getSize.
				if (Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1)
				{
					act.getWindowManager().getDefaultDisplay().getSize(size);
				}
				else
				{
					act.getWindowManager().getDefaultDisplay().getRealSize(size);
				}
				
				// The popup covers the whole screen, so a 1080x1920 pixel display gives a
				// 1080x1920 popup, with the banner placed inside it.
				mPopupWindow = new PopupWindow(layout,size.x,size.y);
				mPopupWindow.setOutsideTouchable(true); 
				mPopupWindow.setTouchable(true); 
				// The popup is not focusable, so key input stays with the activity and the Unity
				// player.
				mPopupWindow.setFocusable(false); 	
				
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
				{
					// Touches on the popup are copied to the activity, whose onTouchEvent injects
					// them into the Unity player. Returning false lets the popup handle them as
					// well.
					mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
        	            public boolean onTouch(View v, MotionEvent event) {
        	            	act.onTouchEvent(event);

        	                return false;
        	            }
        	          });
				}
				else
				{
        	          mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
				            public boolean onTouch(View v, MotionEvent event) {
				            	act.onTouchEvent(event);
				            	// Before Lollipop, the event is also passed straight to the
				            	// banner.
				            	banner.onTouchEvent(event);

				                return false;
				            }
				          });
				}
				
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				
				// The sub-panel type places the popup above the window it is attached to.
				setPopUpWindowLayoutType(mPopupWindow, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
				
				
				
				// Navigation is hidden on the popup content, the decor view and its root. The
				// popup content takes the window's system UI flags, and the existing flags on the
				// two window views are kept, by OR-ing.
				int uiOptions =  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;			
				mPopupWindow.getContentView().setSystemUiVisibility(act.getWindow().getAttributes().systemUiVisibility | uiOptions);
				act.getWindow().getDecorView().setSystemUiVisibility(act.getWindow().getDecorView().getSystemUiVisibility() | uiOptions);
				act.getWindow().getDecorView().getRootView().setSystemUiVisibility(act.getWindow().getDecorView().getRootView().getSystemUiVisibility() | uiOptions);
								

			
			
				
				
				banner = new BannerView(act);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				banner.setLayoutParams(params);
				layout.addView(banner);
			    banner.setVisibility(View.VISIBLE);			
				// The banner starts loading before the popup is shown, using the same typical
				// parameters as the tracking calls.
				banner.loadAd(AdParametersBuilder.createTypicalBuilder(act).build());
				
				// No gravity with offset 0,0 puts the full-screen popup at the top-left corner.
				mPopupWindow.showAtLocation(act.getWindow().getDecorView().getRootView(), Gravity.NO_GRAVITY, 0, 0);
			
			}
		});
	}

	/**
	 * Dismisses the popup, destroys the banner and clears the layout, then nulls each reference.
	 * The null checks mean a second call only resets the fields.
	 */
	public static void DestroySideBanner(final Activity act) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mPopupWindow!=null)
					mPopupWindow.dismiss();
				mPopupWindow=null;		
				if (banner != null)
							banner.destroy();
				banner = null;
				if (layout!=null)
				{
					Log.d("Banner", "linearLayout!=null");
					layout.removeAllViews();
							
				}
				layout=null;
											
			}
		});
	}
	/**
	 * To show, an existing banner is made visible and its ad reloaded, or a new one is built
	 * through addBanner. To hide, the whole popup is destroyed rather than just the view hidden.
	 * Hiding when there is no banner only records vis.
	 */
	public static void SetSideBannerVisible(final Activity act, final boolean vis) {
		Log.d("SDKProxy","Banner set start " + vis);
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("SDKProxy","Banner set visibility " + vis);		
				bannerSideVisibility = vis;
				if (banner != null)
				{
					if(vis)
					{
						Log.d("SDKProxy", "Banner show");
						banner.setVisibility(View.VISIBLE);	
						banner.loadAd(AdParametersBuilder.createTypicalBuilder(act).build());
					}
					else
					{
						Log.d("SDKProxy","Banner hide - destroying");
						DestroySideBanner(act);
					}
				}
				else
					if(vis)
					{
						Log.d("SDKProxy", "Banner try to create");
						addBanner(act);
					}
			}
		
			});
	}
	
	
	
	
	/**
	 * Screen width in density-independent pixels is widthPixels divided by density, for example
	 * 1080 / 3.0 = 360 dp. On ClassCastException, the system resources' metrics are used instead.
	 */
	public static float getWidthInDP(Context context) {
		float dp_width;
		try {
		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    float screenDensity = context.getResources().getDisplayMetrics().density;
		    dp_width = dm.widthPixels/screenDensity;
		}catch(java.lang.ClassCastException e){
		    float screenDensity = android.content.res.Resources.getSystem().getDisplayMetrics().density;
		    dp_width = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels / screenDensity;
		}
		return dp_width;
	}
	
	/**
	 * The same calculation for height, for example 1920 / 3.0 = 640 dp.
	 */
	public static float getHeightInDP(Context context) {
		float dp_height;
		try {
		    DisplayMetrics dm = context.getResources().getDisplayMetrics();
		    float screenDensity = context.getResources().getDisplayMetrics().density;
		    dp_height = dm.heightPixels/screenDensity;
		}catch(java.lang.ClassCastException e){
		    float screenDensity = android.content.res.Resources.getSystem().getDisplayMetrics().density;
		    dp_height = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels / screenDensity;
		}
		return dp_height;
	}
	
	/**
	 * Raw width in physical pixels, with no density scaling.
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;

	}

	public static int getHeight(Context context) {
		// Banner height in dp, chosen from the shorter screen side
		double shorterSide = getWidthInDP(context);
		shorterSide = Math.min(shorterSide, getHeightInDP(context));
		// For a 1080x1920 phone at density 3, the sides are 360 and 640 dp, the shorter is 360,
		// and 50 is returned. Exactly 468 also gives 50 because that bound is strict, while
		// exactly 728 gives 90.
		if (shorterSide >= 728) {
			return 90;
		} else if (shorterSide > 468) {
			return 60;
		} else {
			return 50;
		}
	}
	/**
	 * Converts the banner height from getHeight to pixels, for example 50 dp at density 3 gives
	 * 150.0. Any Throwable falls back to the system density.
	 */
	public static float getHeightPX(Context context)
	{
		Log.d("banner","requset");
		try {
			return getHeight(context) * context.getResources().getDisplayMetrics().density;
		}catch(Throwable e){
			return getHeight(context) * android.content.res.Resources.getSystem().getDisplayMetrics().density;
		}
	}
	/**
	 * Picks the banner format with the same shorter-side rule as getHeight, plus a 300x50 step for
	 * 320 dp or less. The 360 dp phone gets BANNER_320x50, and a 600 dp tablet gets BANNER_468x60.
	 */
	public static AdSize getAdSizeBanner(Context context) {
		double shorterSide = getWidthInDP(context);

		shorterSide = Math.min(shorterSide, getHeightInDP(context));
		if (shorterSide>=728) {
			return AdSize.BANNER_728x90;
		} else if (shorterSide > 468) {
			return AdSize.BANNER_468x60;
		}
		else if (shorterSide > 320){
			return AdSize.BANNER_320x50;
		}
		else
		{
			return AdSize.BANNER_300x50;
		}
	}
	/**
	 * Shows a short toast on UnityPlayer.currentActivity.
	 */
	public static void ToastCall(String s)
	{
		Toast.makeText(UnityPlayer.currentActivity, s, Toast.LENGTH_SHORT).show();
	}
	  
  
}
