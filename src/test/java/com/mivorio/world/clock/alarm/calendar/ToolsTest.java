/*
 * Runs the countdown, stopwatch, world time and digital clock screens under Robolectric. Clicks
 * and looper idling drive the timers, because idleFor moves the shadow clocks that the screens
 * read. The stopwatch's display timer posts from its own thread, so its checks also wait in real
 * time before they read the text. The world time test changes the default time zone only while the
 * screen builds and restores it afterwards. The digital clock check reads the face's digit images
 * back as a time string.
 */
package com.mivorio.world.clock.alarm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	static void idleFor(long millis) {
		// Moves the main looper's clock forward and runs the tasks due by then, so the screens'
		// posted ticks follow.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens Set Time, taps the item (or none, with -1), presses Ok; answers the checked item. */
	static int setTime(CountDown countdown, int item) {
		countdown.findViewById(R.id.btnSetTimer).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The checked item is read before any click, so the result is what the dialog preselected.
		int checked = dialog.getListView().getCheckedItemPosition();
		if (item >= 0)
			shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(0);
		return checked;
	}

	@Test
	public void countdownRunsStopsResetsAndFinishes() {
		CountDown countdown = Robolectric.buildActivity(CountDown.class).setup().get();
		View screen = countdown.getWindow().getDecorView();
		Button start = (Button) countdown.findViewById(R.id.BtnStartTimer);
		assertEquals("00 : 01 : 00", text(screen, R.id.txttimer));
		// The initial time is list item 1, one minute, and pressing Ok without a choice keeps it.
		assertEquals(1, setTime(countdown, -1));
		assertEquals("00 : 01 : 00", text(screen, R.id.txttimer));
		// Item 0 is 30 seconds, and the dialog preselects it afterwards.
		setTime(countdown, 0);
		assertEquals("00 : 00 : 30", text(screen, R.id.txttimer));
		assertEquals(0, setTime(countdown, -1));
		assertEquals("00 : 00 : 30", text(screen, R.id.txttimer));

		start.performClick();
		assertEquals("Stop", start.getText().toString());
		idleFor(10500);
		// After 10.5 s of 30 the display shows whole seconds, 19.
		assertEquals("00 : 00 : 19", text(screen, R.id.txttimer));
		assertEquals(34, ((ProgressBar) countdown.findViewById(R.id.ProgressBar01)).getProgress());
		// Stopping freezes the display while the clock moves on.
		start.performClick();
		assertEquals("Start", start.getText().toString());
		idleFor(5000);
		assertEquals("00 : 00 : 19", text(screen, R.id.txttimer));

		start.performClick();
		idleFor(10000);
		// Reset while running brings the display back to 30 s; the next Start click leaves it
		// stopped there.
		countdown.findViewById(R.id.Btnreset).performClick();
		idleFor(0);
		assertEquals("00 : 00 : 30", text(screen, R.id.txttimer));
		start.performClick();
		assertEquals("Start", start.getText().toString());
		idleFor(5000);
		assertEquals("00 : 00 : 30", text(screen, R.id.txttimer));

		start.performClick();
		// Running past the 30 s shows "Finished!", restores the Start label and re-enables Set
		// Time.
		idleFor(31000);
		assertEquals("Finished!", text(screen, R.id.txttimer));
		assertEquals("Start", start.getText().toString());
		assertTrue(countdown.findViewById(R.id.btnSetTimer).isEnabled());
		assertFalse(countdown.findViewById(R.id.Btnreset).isEnabled());
	}

	/** Lets the display timer's thread post the time, then shows it. */
	static String stopwatchTime(StopWatchDisplay stopwatch) throws InterruptedException {
		// Real time, because the display timer's thread does not follow the looper's clock.
		Thread.sleep(300);
		idleFor(0);
		return text(stopwatch.getWindow().getDecorView(), R.id.txtstopwatch);
	}

	@Test
	public void stopwatchRunsHoldsGoesOnTakesLapsAndResets() throws InterruptedException {
		ActivityController<StopWatchDisplay> screen = Robolectric.buildActivity(StopWatchDisplay.class).setup();
		StopWatchDisplay stopwatch = screen.get();
		View start = stopwatch.findViewById(R.id.BtnStartStopwatch);
		View lap = stopwatch.findViewById(R.id.Btnlap);
		assertFalse(lap.isEnabled());
		start.performClick();
		// StopWatch reads elapsedRealtime, which advances with Robolectric's clock, so 1500 ms
		// shows as 00:00:01.5.
		idleFor(1500);
		assertEquals("00:00:01.5", stopwatchTime(stopwatch));
		lap.performClick();
		// Each lap records the total time at the tap: 1.5 s, then 1.5 + 61 = 62.5 s.
		idleFor(61000);
		lap.performClick();
		assertEquals("Lap 1 : 00:00:01.5\nLap 2 : 00:01:02.5\n", text(stopwatch.getWindow().getDecorView(), R.id.TextlapNo));

		// Stopping disables Lap and holds 62.5 s while 2 s pass.
		start.performClick();
		assertFalse(lap.isEnabled());
		idleFor(2000);
		assertEquals("00:01:02.5", stopwatchTime(stopwatch));
		// Starting again adds the next second: 62.5 + 1 = 63.5 s.
		start.performClick();
		idleFor(1000);
		assertEquals("00:01:03.5", stopwatchTime(stopwatch));

		// Reset zeros the time and clears the laps; a lap taken right after starting records 0.
		stopwatch.findViewById(R.id.Bunresetstopwatch).performClick();
		assertEquals("00:00:00.0", stopwatchTime(stopwatch));
		assertEquals("", text(stopwatch.getWindow().getDecorView(), R.id.TextlapNo));
		start.performClick();
		lap.performClick();
		assertEquals("Lap 1 : 00:00:00.0\n", text(stopwatch.getWindow().getDecorView(), R.id.TextlapNo));

		// Closed while running, the screen's display timer stops.
		screen.destroy();
		// The text read after the screen is destroyed must not change over the next second.
		String closed = stopwatchTime(stopwatch);
		idleFor(1000);
		assertEquals(closed, stopwatchTime(stopwatch));
	}

	@Test
	public void worldTimesShowTheTimeInEachZone() {
		// A phone whose own date is not GMT's now.
		TimeZone phone = TimeZone.getDefault();
		// Picks a zone whose date differs from GMT's: the Etc signs are reversed, so Etc/GMT+12 is
		// UTC-12 and Etc/GMT-14 is UTC+14. For example, at 09:00 GMT the phone reads 21:00 on the
		// day before.
		int gmtHour = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone(gmtHour < 12 ? "Etc/GMT+12" : "Etc/GMT-14"));
		WorldTimes worldTimes;
		try {
			worldTimes = Robolectric.buildActivity(WorldTimes.class).setup().get();
		} finally {
			// Restored even if the setup throws, so later tests see the host's zone.
			TimeZone.setDefault(phone);
		}
		ListView list = (ListView) worldTimes.findViewById(R.id.listworldtimes);
		// The list always holds 27 cities.
		assertEquals(27, list.getAdapter().getCount());
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.txtcityname) + " " + text(row, R.id.txttcitytime));
		}
		// Three of these zones are offset from UTC by a part of an hour and one by whole hours,
		// which checks that times are not rounded to the hour.
		String[][] zones = { { "St. John's", "America/St_Johns" }, { "Honolulu", "Pacific/Honolulu" },
				{ "Kolkata", "Asia/Kolkata" }, { "Kathmandu", "Asia/Kathmandu" } };
		for (String[] zone : zones) {
			Calendar there = Calendar.getInstance(TimeZone.getTimeZone(zone[1]));
			String now = zone[0] + " " + DateFormat.format("E, MMMM dd, yyyy h:mmaa", there);
			// The previous minute is also accepted, in case the minute turned between building the
			// screen and this check; the message lists every row.
			there.add(Calendar.MINUTE, -1);
			String before = zone[0] + " " + DateFormat.format("E, MMMM dd, yyyy h:mmaa", there);
			assertTrue(rows + " " + now, rows.contains(now) || rows.contains(before));
		}
	}

	/**
	 * Listed in digit order, so indexOf on an image id gives its digit, or -1 for any other image.
	 */
	static final List<Integer> DIGITS = Arrays.asList(R.drawable.black_digit0, R.drawable.black_digit1,
			R.drawable.black_digit2, R.drawable.black_digit3, R.drawable.black_digit4, R.drawable.black_digit5,
			R.drawable.black_digit6, R.drawable.black_digit7, R.drawable.black_digit8, R.drawable.black_digit9);

	/** The time that a DigitalClock's images show, as "hhmmssAM". */
	static String shown(ViewGroup clock) {
		StringBuilder time = new StringBuilder();
		// Nine images: the hour at 0-1, a dot, the minute at 3-4, a dot, the second at 6-7, and
		// AM/PM at 8; for example 07:30:05 PM reads "073005PM".
		for (int i = 0; i < 9; i++) {
			int image = shadowOf(((ImageView) clock.getChildAt(i)).getDrawable()).getCreatedFromResId();
			if (i == 8)
				time.append(image == R.drawable.black_am ? "AM" : image == R.drawable.black_pm ? "PM" : "?");
			else if (i == 2 || i == 5)
				assertEquals(R.drawable.black_dot, image);
			else
				time.append(DIGITS.indexOf(image));
		}
		return time.toString();
	}

	static boolean showsNow(ViewGroup clock) {
		Calendar now = Calendar.getInstance();
		String shown = shown(clock);
		if (shown.equals(DateFormat.format("hhmmssaa", now).toString()))
			return true;
		// A tick may still be due, so the previous second also counts.
		now.add(Calendar.SECOND, -1);
		return shown.equals(DateFormat.format("hhmmssaa", now).toString());
	}

	@Test
	public void digitalClockFaceShowsTheTimeEachSecond() throws InterruptedException {
		clockView home = HomeTest.launch().get();
		// The face tagged clock1 holds the digital clock as its first child.
		ViewGroup clock = (ViewGroup) home.getWindow().getDecorView().findViewWithTag("clock1");
		clock = (ViewGroup) clock.getChildAt(0);
		assertTrue(shown(clock), showsNow(clock));
		String first = shown(clock);
		// The sleep moves the wall clock that the images follow, and the idle runs the posted
		// tick; the shown time must then have changed.
		Thread.sleep(1000);
		idleFor(1000);
		assertTrue(shown(clock), showsNow(clock));
		assertNotEquals(first, shown(clock));

		// Set to 24-hour time, the digits follow it and the AM/PM image goes.
		Settings.System.putString(home.getContentResolver(), Settings.System.TIME_12_24, "24");
		// Notifying the Settings URI reaches the clock's content observer, which switches to
		// 24-hour display.
		home.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
		Thread.sleep(1000);
		idleFor(1000);
		// In 24-hour mode the AM/PM image is hidden, and its '?' at the end does not affect the
		// prefix check below.
		assertEquals(View.GONE, clock.getChildAt(8).getVisibility());
		String shown = shown(clock);
		String now = DateFormat.format("kkmmss", Calendar.getInstance()).toString();
		assertTrue(shown, shown.startsWith(now) || shown.startsWith(DateFormat.format("kkmmss",
				System.currentTimeMillis() - 1000).toString()));

		// A face swiped away stops watching the settings.
		HomeTest.swipe(home, 250, 50);
		// Once swiped away, the face has unregistered its observer, and none remain on the
		// Settings URI.
		assertEquals(0, shadowOf(home.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
	}
}
