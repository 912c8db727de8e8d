// Stand-in for the ad SDK's request parameters.
package com.inappertising.ads.ad;

import java.util.HashMap;
import java.util.Map;

public class AdParameters {
	private final String packageName;

	AdParameters(String packageName) {
		this.packageName = packageName;
	}

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("package", packageName);
		return map;
	}
}
