// Stand-in for the ad SDK's analytics bridge: a purchase is logged, not sent.
package com.inappertising.ads;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ExternalAnalyticsManager {
	public static void sendPurchaseEventFlurry(Context context, String productName, String productID, int quantity,
			double price, String currency, String transactionID, Map<String, String> params) {
		Log.d("ExternalAnalyticsManager", "purchase " + productName + " " + productID + " x" + quantity + " "
				+ price + " " + currency + " " + transactionID + " " + params);
	}
}
