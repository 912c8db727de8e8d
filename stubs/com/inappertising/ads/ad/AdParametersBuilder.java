// Stand-in for the ad SDK's request parameters builder: the typical parameters are the app's
// package name.
package com.inappertising.ads.ad;

import android.content.Context;

public class AdParametersBuilder {
	private final Context context;

	private AdParametersBuilder(Context context) {
		this.context = context;
	}

	public static AdParametersBuilder createTypicalBuilder(Context context) {
		return new AdParametersBuilder(context);
	}

	public AdParameters build() {
		return new AdParameters(context.getPackageName());
	}
}
