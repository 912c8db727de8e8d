// Stand-in for the ad SDK's install tracker: an install is logged, not sent.
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class Track {
	public static Track a(Context context) {
		return new Track();
	}

	public void a(Map<String, String> params) {
		Log.d("Track", "install " + params);
	}
}
