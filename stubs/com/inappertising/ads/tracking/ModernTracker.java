// Stand-in for the ad SDK's event tracker: events are logged, not sent.
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker {
	public static class TrackEvent {
		public static final String CONVERSION = "conversion";
	}

	private static ModernTracker instance;

	public static ModernTracker getInstance(Context context) {
		if (instance == null)
			instance = new ModernTracker();
		return instance;
	}

	public void sendEvent(String event, Map<String, String> params) {
		Log.d("ModernTracker", "sendEvent " + event + " " + params);
	}
}
