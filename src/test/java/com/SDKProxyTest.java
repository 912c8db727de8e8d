/*
 * Drives the static SDKProxy methods against a launched UnityPlayerActivity and the stub ad SDK,
 * checking results through the Android log. Messages to Unity appear under the tag "Unity", and
 * SDK calls under the stub classes' own tags. The stub's loads and shows only answer once the main
 * looper is idled, so tests call idle() wherever a posted callback must run before an assert. The
 * @Config tests pin screen width, height and density to check which banner size is chosen.
 */
package com;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.inappertising.ads.Interstitial;
import com.inappertising.ads.SDKManager;
import com.inappertising.ads.ad.AdSize;
import com.inappertising.ads.views.BannerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import bird.gravity.light.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKProxyTest {
	private Activity act;

	@Before
	public void launch() {
		// These static states carry over between tests, so each test starts from 0.
		SDKProxy.videoState = 0;
		SDKProxy.interstitialState = 0;
		act = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		// Clears the messages logged during launch, so that each log list holds only what the test
		// causes.
		ShadowLog.clear();
	}

	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void videoIsShownOnlyOnceLoaded() {
		// Showing before any load sends nothing to Unity.
		SDKProxy.ShowVideoAd(act);
		idle();
		assertEquals(List.of(), log("Unity"));

		SDKProxy.PreloadVideoAd(act);
		// State 1 is sent at once during the preload call; state 2 follows only after idle runs
		// the stub's posted onAdLoaded.
		assertEquals(List.of("AdSDK.VideoStateUpdate(1)"), log("Unity"));
		idle();
		assertEquals(List.of("AdSDK.VideoStateUpdate(1)", "AdSDK.VideoStateUpdate(2)"), log("Unity"));

		ShadowLog.clear();
		// A second preload once loaded neither messages Unity nor reaches SDKManager at all.
		SDKProxy.PreloadVideoAd(act);
		idle();
		assertEquals(List.of(), log("Unity"));
		assertEquals(List.of(), log("SDKManager"));

		SDKProxy.ShowVideoAd(act);
		idle();
		// After idle runs the posted show callbacks, Unity gets the expected order of state 2, the
		// dismiss with true, and then state 4.
		assertEquals(List.of("AdSDK.VideoStateUpdate(2)", "AdSDK.OnDismissVideo(true)", "AdSDK.VideoStateUpdate(4)"),
				log("Unity"));
	}

	@Test
	public void failedVideoLoadSendsThree() {
		// Calls the registered listener directly, as a network failure would.
		SDKManager.videoListener.onAdFailedToLoad("no fill");
		assertEquals(List.of("AdSDK.VideoStateUpdate(3)"), log("Unity"));
	}

	@Test
	public void interstitialIsShownOnlyWhenReady() {
		// Before the interstitial is ready, the show never reaches SDKManager.
		SDKProxy.ShowInterstitialAd(act);
		idle();
		assertEquals(List.of(), log("SDKManager"));

		SDKManager.interstitialListener.onAdReadyFailed(Interstitial.ErrorCode.NO_FILL);
		SDKProxy.PreloadInterstitialAd(act);
		idle();
		SDKProxy.ShowInterstitialAd(act);
		idle();
		// The load failure gives 3, the preload's posted onAdReady gives 2, and the show gives 4.
		assertEquals(List.of("AdSDK.InterstitialStateUpdate(3)", "AdSDK.InterstitialStateUpdate(2)",
				"AdSDK.InterstitialStateUpdate(4)"), log("Unity"));
	}

	@Test
	public void installRewardReachesUnityAndIsStored() {
		// A payout of 5 sends nothing to Unity, while -1 is passed on.
		SDKManager.rewardListener.onInstallOffer(5);
		assertEquals(List.of(), log("Unity"));
		SDKManager.rewardListener.onInstallOffer(-1);
		assertEquals(List.of("AdSDK.ListenInstall(-1)"), log("Unity"));

		SDKProxy.ListenInstall("com.example.game");
		// One install record, carrying the package name given.
		assertEquals(1, log("Track").size());
		assertTrue(log("Track").get(0).contains("package=com.example.game"));
		// Expects the -1 payout to be stored; the default of 0 makes a missing key fail.
		assertEquals(-1, act.getSharedPreferences("SP_APP_INSTALLS", Context.MODE_PRIVATE).getInt("PAYOUT", 0));
	}

	@Test
	public void isPackageExists() {
		// The app's own package gives 1, while an unknown or empty name gives 0.
		assertEquals(1, SDKProxy.IsPackageExists("bird.gravity.light"));
		assertEquals(0, SDKProxy.IsPackageExists("com.example.none"));
		assertEquals(0, SDKProxy.IsPackageExists(""));
	}

	@Test
	public void eventsAndPaymentAreSent() {
		SDKProxy.SendConversion(act);
		SDKProxy.SendEvent(act, "level_1");
		// Both events carry the typical parameters, which the stub builder fills with the app's
		// package name.
		assertEquals(List.of("sendEvent conversion {package=bird.gravity.light}",
				"sendEvent level_1 {package=bird.gravity.light}"), log("ModernTracker"));

		SDKProxy.SendPayment("Coins", "coins_100", 2, 0.99, "USD", "tx1");
		// The purchase is sent with an empty parameter map.
		assertEquals(List.of("purchase Coins coins_100 x2 0.99 USD tx1 {}"), log("ExternalAnalyticsManager"));
	}

	@Test
	public void shareOpensAChooserForTheImage() {
		SDKProxy.Share(act, "Subject", "Look at this", "/sdcard/shot.jpg");
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Look at this", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(new File("/sdcard/shot.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static PopupWindow latestPopup() {
		// The popup most recently shown in the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void sideBannerShowsReplacesAndHides() {
		SDKProxy.SetSideBannerVisible(act, true);
		PopupWindow first = latestPopup();
		assertTrue(first.isShowing());
		FrameLayout layout = (FrameLayout) first.getContentView();
		BannerView banner = (BannerView) layout.getChildAt(0);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// One loadAd per show.
		assertEquals(1, log("BannerView").size());

		SDKProxy.SetSideBannerVisible(act, true);
		// Showing again while visible loads the banner a second time.
		assertEquals(2, log("BannerView").size());

		SDKProxy.addBanner(act);
		PopupWindow second = latestPopup();
		// addBanner shows a new popup and dismisses the one already showing.
		assertNotSame(first, second);
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		SDKProxy.SetSideBannerVisible(act, false);
		assertFalse(second.isShowing());
		assertFalse(SDKProxy.bannerSideVisibility);
	}

	@Test
	@Config(qualifiers = "w731dp-h411dp")
	public void landscapePhoneBannerUsesTheShorterSide() {
		assertEquals(731f, SDKProxy.getWidthInDP(act), 0.5f);
		assertEquals(50, SDKProxy.getHeight(act));
		assertEquals(AdSize.BANNER_320x50, SDKProxy.getAdSizeBanner(act));
	}

	@Test
	@Config(qualifiers = "w600dp-h1024dp-xxhdpi")
	public void smallTabletBanner() {
		assertEquals(60, SDKProxy.getHeight(act));
		assertEquals(180f, SDKProxy.getHeightPX(act), 0.01f);
		assertEquals(AdSize.BANNER_468x60, SDKProxy.getAdSizeBanner(act));
	}

	@Test
	@Config(qualifiers = "w800dp-h1280dp")
	public void tabletBanner() {
		assertEquals(800, SDKProxy.getWidth(act));
		assertEquals(1280f, SDKProxy.getHeightInDP(act), 0.5f);
		assertEquals(90, SDKProxy.getHeight(act));
		assertEquals(AdSize.BANNER_728x90, SDKProxy.getAdSizeBanner(act));
	}

	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void exactly320dpGivesTheSmallestBanner() {
		assertEquals(50, SDKProxy.getHeight(act));
		assertEquals(AdSize.BANNER_300x50, SDKProxy.getAdSizeBanner(act));
	}

	@Test
	public void toastAndFinish() {
		SDKProxy.ToastCall("Hello");
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		SDKProxy.finish(act);
		assertTrue(act.isFinishing());
	}
}
