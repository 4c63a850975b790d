/*
 * Custom horizontal layout that shows the current time with nine image views: two hour digits, a
 * dot, two minute digits, a dot, two second digits and an AM/PM marker. While the view is
 * attached, a Runnable on a Handler reads the clock about once per second and formats it with the
 * pattern in mFormat. setText then maps each character to a digit drawable. A ContentObserver on
 * system settings re-picks the 12- or 24-hour pattern. Detaching unregisters the observer and sets
 * mTickerStopped, so the next tick returns without posting again.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {
	private static final String m12 = "hh:mm:ss aa";

	/**
	 * The 24-hour pattern has no space-separated marker after the seconds, which is how setText
	 * decides to hide image 8.
	 */
	private static final String m24 = "kk:mm:ss";

	private Runnable mTicker;

	private Handler mHandler;

	private boolean mTickerStopped = false;

	String mFormat;

	Calendar mCalendar;

	private FormatChangeObserver mFormatChangeObserver;

	/**
	 * Slot order is fixed, and setText writes digits to slots 0, 1, 3, 4, 6 and 7 and the marker
	 * to slot 8.
	 */
	ImageView[] mImages = new ImageView[9];

	public DigitalClock(Context context) {
		super(context);
		initClock(context);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		for (int i = 0; i < 9; i++) {
			mImages[i] = new ImageView(context);
			if (i == 2 || i == 5)
				mImages[i].setImageResource(R.drawable.black_dot);
			else if (i == 8)
				// then this's either AM/PM image view
				mImages[i].setImageResource(R.drawable.black_am);
			else
				// default 0
				mImages[i].setImageResource(R.drawable.black_digit0);

			addView(mImages[i]);
		}
	}

	/**
	 * Unlike the one-argument constructor, this one sets mFormat to the 12-hour pattern after
	 * initClock has chosen from the system setting. A view built this way shows 12-hour time until
	 * the observer next calls setFormat.
	 */
	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);

		mFormat = m12;

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		for (int i = 0; i < 9; i++) {
			mImages[i] = new ImageView(context);
			if (i == 2 || i == 5)
				mImages[i].setImageResource(R.drawable.black_dot);
			else if (i == 8)
				// then this's either AM/PM image view
				mImages[i].setImageResource(R.drawable.black_am);
			else
				// default 0
				mImages[i].setImageResource(R.drawable.black_digit0);

			addView(mImages[i]);
		}

	}

	/**
	 * Digits 0 to 9 map to their own drawable, and any other value falls back to the zero image.
	 */
	private int GetDigitResourceID(int Digit) {
		int id = R.drawable.black_digit0;
		switch (Digit) {
		case 0:
			id = R.drawable.black_digit0;
			break;
		case 1:
			id = R.drawable.black_digit1;
			break;
		case 2:
			id = R.drawable.black_digit2;
			break;
		case 3:
			id = R.drawable.black_digit3;
			break;
		case 4:
			id = R.drawable.black_digit4;
			break;
		case 5:
			id = R.drawable.black_digit5;
			break;
		case 6:
			id = R.drawable.black_digit6;
			break;
		case 7:
			id = R.drawable.black_digit7;
			break;
		case 8:
			id = R.drawable.black_digit8;
			break;
		case 9:
			id = R.drawable.black_digit9;
			break;
		default:
			id = R.drawable.black_digit0;

		}
		return id;
	}

	/**
	 * Any character that is not a digit gives 0, so a stray character shows as a zero image
	 * instead of failing.
	 */
	private int CharToInt(char ch) {
		int val = 0;
		switch (ch) {
		case '0':
			val = 0;
			break;
		case '1':
			val = 1;
			break;
		case '2':
			val = 2;
			break;
		case '3':
			val = 3;
			break;
		case '4':
			val = 4;
			break;
		case '5':
			val = 5;
			break;
		case '6':
			val = 6;
			break;
		case '7':
			val = 7;
			break;
		case '8':
			val = 8;
			break;
		case '9':
			val = 9;
			break;
		}
		return val;
	}

	// time format : 12:32:05 PM
	private void setText(CharSequence format) {
		// An exception, such as a part shorter than two characters, is caught and printed. Images
		// already set in this call keep their new values.
		try {
			String[] timeParts, secondsAndMarker;
			// Takes the "hh:mm:ss aa" shape. "12:32:05 PM" gives timeParts ["12","32","05 PM"] and
			// secondsAndMarker ["05","PM"]. With the 24-hour pattern secondsAndMarker has no [1],
			// and image 8 is hidden.
			timeParts = format.toString().split(":");
			secondsAndMarker = timeParts[2].split(" ");

			// timeParts[0] represents hours
			// timeParts[1] represents minutes
			// secondsAndMarker[0] represents seconds

			// set hours
			mImages[0].setImageResource(GetDigitResourceID(CharToInt(timeParts[0]
					.charAt(0))));
			mImages[1].setImageResource(GetDigitResourceID(CharToInt(timeParts[0]
					.charAt(1))));
			// set minutes
			mImages[3].setImageResource(GetDigitResourceID(CharToInt(timeParts[1]
					.charAt(0))));
			mImages[4].setImageResource(GetDigitResourceID(CharToInt(timeParts[1]
					.charAt(1))));
			// set seconds
			mImages[6].setImageResource(GetDigitResourceID(CharToInt(secondsAndMarker[0]
					.charAt(0))));
			mImages[7].setImageResource(GetDigitResourceID(CharToInt(secondsAndMarker[0]
					.charAt(1))));
			// set am/pm
			mImages[8].setVisibility(secondsAndMarker.length > 1 ? VISIBLE : GONE);
			// In 24-hour mode slot 8 was just hidden, so no marker image is chosen.
			if (secondsAndMarker.length == 1)
				return;
			// Any marker other than "am", in any case, shows the PM image.
			if (secondsAndMarker[1].equalsIgnoreCase("am"))
				mImages[8].setImageResource(R.drawable.black_am);
			else
				mImages[8].setImageResource(R.drawable.black_pm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The calendar is created only once, and the starting pattern follows the current system 12/24
	 * setting.
	 */
	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();

		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		// Clearing the flag lets a view that was detached and attached again start ticking once
		// more.
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Observes all of Settings.System with descendants while attached. Any system setting
		// change, not just 12/24, re-runs setFormat.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		mHandler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				mCalendar.setTimeInMillis(System.currentTimeMillis());
				setText(DateFormat.format(mFormat, mCalendar));
				invalidate();
				// Example: now = 12345 gives next = 12345 + (1000 − 345) = 13000, the next whole
				// second of uptime. When now is already on a boundary, next is one second later.
				long now = SystemClock.uptimeMillis();
				long next = now + (1000 - now % 1000);
				mHandler.postAtTime(mTicker, next);
			}
		};
		// The first run draws the time at once instead of waiting up to a second.
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
		// A tick already posted still runs once, sees the flag and returns without posting again.
		mTickerStopped = true;
	}

	/**
	 * Pulls 12/24 mode from system settings
	 */
	private boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}

	private void setFormat() {
		if (get24HourMode()) {
			mFormat = m24;
		} else {
			mFormat = m12;
		}
	}

	private class FormatChangeObserver extends ContentObserver {
		/**
		 * The Handler is created on the constructing thread, and onChange is delivered on it.
		 */
		public FormatChangeObserver() {
			super(new Handler());
		}

		@Override
		public void onChange(boolean selfChange) {
			// Only mFormat changes here, and the new pattern appears on the next tick.
			setFormat();
		}
	}
}
