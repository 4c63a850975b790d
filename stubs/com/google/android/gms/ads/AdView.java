// Stand-in for Google Mobile Ads, which can't be had here: a banner that shows no ad and takes
// no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the request, unlike the real AdView, which loads one.
	 */
	public void loadAd(AdRequest request) {
	}
}
