/*
 * Checks the home screen under Robolectric: the launcher intent, the date text, the clock gallery,
 * the database copy and the exit dialog. launch is shared with the other tests as the way to start
 * the app. face and swipe read and drive the FlingGallery through real touch events, with enough
 * idle time for a slide to finish. Another test changes the stored version or blocks the databases
 * folder to show when the bundled database is copied and that a failed copy does not stop the app.
 */
package com.mivorio.world.clock.alarm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts the launcher's activity as the launcher does. */
	static ActivityController<clockView> launch() {
		Context app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest's launcher entry, so this also checks that
		// clockView is the entry point.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(clockView.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(clockView.class, intent).setup();
	}

	static String face(clockView home) {
		// The gallery is mclockview's first child; exactly one face means that no slide is still
		// running, and the face's tag names it.
		ViewGroup gallery = (ViewGroup) ((ViewGroup) home.findViewById(R.id.mclockview)).getChildAt(0);
		assertEquals(1, gallery.getChildCount());
		return (String) gallery.getChildAt(0).getTag();
	}

	/** A horizontal swipe across the middle of the clock gallery. */
	static void swipe(clockView home, float fromX, float toX) {
		View gallery = home.findViewById(R.id.mclockview);
		int[] at = new int[2];
		gallery.getLocationInWindow(at);
		// The x values are used as given, and y is the vertical middle of the gallery in window
		// coordinates.
		float y = at[1] + gallery.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up over 100 ms: from 250 to 50 gives dx = -200, well past the touch slop,
		// so the gallery goes to the next face.
		home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		home.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		// One second is longer than the 250 ms slide, so the old face's end action has removed it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void homeShowsDateAndClockAndCopiesDatabase() {
		clockView home = launch().get();
		assertEquals(DateFormat.format("E, MMMM dd, yyyy", new Date()).toString(),
				((TextView) home.findViewById(R.id.txtalarm)).getText().toString());
		assertEquals("clock1", face(home));
		assertTrue(home.getDatabasePath("clockdb.db").exists());
		// Launching stores the current version string.
		assertEquals("1.0.0", BusGeneral.getVersionInfo(home));

		home.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to Exit", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog, and the app stays open.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void swipesGoRoundTheFaces() {
		clockView home = launch().get();
		// Four faces in a circle: one swipe gives clock2, three more go through clock3 and clock4
		// back to clock1.
		swipe(home, 250, 50);
		assertEquals("clock2", face(home));
		swipe(home, 250, 50);
		swipe(home, 250, 50);
		swipe(home, 250, 50);
		assertEquals("clock1", face(home));
		swipe(home, 50, 250);
		// A backward swipe from clock1 wraps round to clock4.
		assertEquals("clock4", face(home));
	}

	@Test
	public void storedVersionDecidesWhetherTheDatabaseIsCopiedAgain() {
		clockView home = launch().get();
		Alarmslist alarm = new Alarmslist();
		alarm.Alarmid = 100;
		alarm.AlarmDateTime = "Mon-Sun 07:30 AM";
		BusGeneral.InsertAlarm(home, alarm);
		// Relaunching with the same stored version keeps the database and its alarm.
		launch();
		assertEquals(1, BusGeneral.LoadAlarms(home).size());

		// An older stored version makes the next launch copy the bundled database again, which
		// drops the alarm and stores the current version.
		BusGeneral.setVersionInfo(home, "0.9");
		launch();
		assertEquals(0, BusGeneral.LoadAlarms(home).size());
		assertEquals("1.0.0", BusGeneral.getVersionInfo(home));
	}

	@Test
	public void homeStartsWhenTheDatabaseCannotBeWritten() throws IOException {
		// A file where the databases folder goes: the bundled copy can't be written.
		File folder = RuntimeEnvironment.getApplication().getDatabasePath("clockdb.db").getParentFile();
		// The empty folder is deleted and a plain file is created in its place, so the database
		// file cannot be created.
		folder.delete();
		assertTrue(folder.createNewFile());
		clockView home = launch().get();
		assertFalse(home.isFinishing());
		assertEquals("clock1", face(home));
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		// The host's clock: Android's own classes read Robolectric's, which starts in 1970.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		clockView home = launch().get();
		int[] buttons = { R.id.btncalendar, R.id.btncountdown, R.id.btnstopwatch, R.id.btnalarms, R.id.btnworldtime };
		Class<?>[] screens = { Calendars.class, CountDown.class, StopWatchDisplay.class, Alarms.class, WorldTimes.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
			assertFalse(screen.isFinishing());
			// Index 0 is the calendar, which should open in the current month.
			if (i == 0) {
				Calendar shown = Calendar.getInstance();
				shown.setTimeInMillis(((CalendarView) screen.findViewById(R.id.calendarView)).getDate());
				assertEquals(Calendar.getInstance().get(Calendar.MONTH), shown.get(Calendar.MONTH));
			}
		}
	}
}
