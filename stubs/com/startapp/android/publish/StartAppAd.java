// Stand-in for the StartApp ad SDK, which can't be had here: it shows no splash, slider or ad,
// and reports no ad loaded.
package com.startapp.android.publish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
	}

	public static void showSlider(Activity activity) {
	}

	/**
	 * Always false, unlike the real SDK, which shows a loaded ad.
	 */
	public boolean showAd() {
		return false;
	}

	public void loadAd() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
