// Stand-in for the StartApp ad SDK, which can't be had here: it sets nothing up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

	/**
	 * Empty here, unlike the real init.
	 */
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
