// Stand-in for the ad SDK's app wall reward listener.
package com.inappertising.ads.appwall.utils;

public interface AppwallRewardListener {
	void onInstallOffer(int payout);
}
