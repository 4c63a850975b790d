/*
 * Adds up elapsed time over any number of start and stop runs. It uses elapsedRealtime, which
 * ignores wall-clock changes. The total is the held time plus the current run's time, if a run is
 * in progress.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.os.SystemClock;

import java.util.Locale;

/**
 * The stopwatch's clock. Its methods are synchronized because StopWatchDisplay reads the display
 * from a timer thread.
 */
public class StopWatch {
	// time held by earlier runs, in milliseconds
	private long mHeld = 0;
	// elapsedRealtime when the current run began
	private long mStart = 0;
	private boolean mRunning = false;

	public synchronized void running() {
		// A second start while running keeps the first start time, so no time is lost.
		if (!mRunning) {
			mStart = SystemClock.elapsedRealtime();
			mRunning = true;
		}
	}

	public synchronized void stopped() {
		if (mRunning) {
			// Stopping moves the current run into mHeld, so the next start counts on from there.
			mHeld += SystemClock.elapsedRealtime() - mStart;
			mRunning = false;
		}
	}

	public synchronized void reset() {
		mHeld = 0;
		// mRunning is left as it is: a running watch counts again from zero without stopping.
		mStart = SystemClock.elapsedRealtime();
	}

	/**
	 * The time so far as "HH:MM:SS.T", e.g. "00:01:23.4".
	 */
	public synchronized String getDisplay() {
		// For example, 83456 ms gives 834 tenths: 834/36000 = 0 h, 834/600%60 = 1 min, 834/10%60 =
		// 23 s and 834%10 = 4, so the display is 00:01:23.4.
		long tenths = (mHeld + (mRunning ? SystemClock.elapsedRealtime() - mStart : 0)) / 100;
		return String.format(Locale.US, "%02d:%02d:%02d.%d", tenths / 36000, tenths / 600 % 60,
				tenths / 10 % 60, tenths % 10);
	}
}
