/*
 * Drives the Alarms screen under Robolectric the way a user would, through button clicks, dialog
 * choices, list rows and the row popup menu. Each test then checks three places: the stored rows
 * through BusGeneral, the PendingIntents held by the shadow AlarmManager, and the AlarmAlert
 * screen that a fired alarm opens. The helpers share the main looper, so after each click they
 * idle to run posted work before reading the results. The tests expect alarm ids to start at 100
 * and to follow the highest stored id, and they look up schedules by those ids.
 */
package com.mivorio.world.clock.alarm.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

	/**
	 * This tone URI is returned as the ringtone picker's result, and ring registers media info for
	 * it so that the shadow player can load it.
	 */
	static final String TONE = "content://media/internal/audio/media/7";

	/**
	 * Runs every task queued on the main looper, such as dialog dismissals and list refreshes
	 * posted by clicks.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowAlarmManager alarmManager() {
		// The shadow records every set and cancel call, which lets scheduled() inspect pending
		// alarms without the system.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** Starts the app, opens Alarms from the home screen. */
	static Alarms openAlarms() {
		clockView home = HomeTest.launch().get();
		home.findViewById(R.id.btnalarms).performClick();
		// Robolectric only records the started intent, so the test builds and runs the Alarms
		// activity from that intent itself.
		return Robolectric.buildActivity(Alarms.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows of the alarm list, a line each. */
	static List<String> rows(Alarms alarms) {
		// Idles first so that the adapter reflects the latest save or delete.
		idle();
		ListView list = (ListView) alarms.findViewById(R.id.AlarmList);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Each row becomes name|status|day|time, for example "Work|Alarm Active|Date:
			// Mon-Fri|Time: 07:30 AM".
			rows.add(((TextView) row.findViewById(R.id.txtalarmname)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.txtalarmtimeleft)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.txtalarmday)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.TxtAlarmtime)).getText());
		}
		return rows;
	}

	/** Fills the open add or edit form: time 07:30 AM, then the day set or the date, and the tone. */
	static void fillForm(Activity form, String name, int daySet, Calendar date) {
		// The fixed 07:30 matches the time that expected() assumes.
		fillForm(form, name, 7, 30, daySet, date, TONE);
	}

	/** Fills the open form with the time hour:minute, the day set or the date, and the tone. */
	static void fillForm(Activity form, String name, int hour, int minute, int daySet, Calendar date, String tone) {
		((TextView) form.findViewById(R.id.Editalarmname)).setText(name);
		// The time button opens a TimePickerDialog, and only its positive button applies the
		// chosen time.
		form.findViewById(R.id.AlarmTime).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		form.findViewById(R.id.AlarmDate).performClick();
		// With no date the form is a daily alarm, and its day dialog is a choice list: index 0
		// Mon-Fri, 1 Mon-Sat, 2 Mon-Sun, as the tests' assertions show.
		if (date == null) {
			AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
			shadowOf(days).clickOnItem(daySet);
			days.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			// A reminder form opens a date picker instead, and daySet is then ignored.
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		}
		idle();
		form.findViewById(R.id.alarmtone).performClick();
		// The tone button starts the ringtone picker for a result, and the test answers it as if
		// the user had picked tone.
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse(tone)));
	}

	/** New, the form filled as a daily alarm of the given day set, Save. */
	static void addDaily(Alarms alarms, String name, int daySet) {
		addDaily(alarms, name, 7, 30, daySet, TONE);
	}

	static void addDaily(Alarms alarms, String name, int hour, int minute, int daySet, String tone) {
		alarms.findViewById(R.id.btnAlarmNew).performClick();
		fillForm(alarms, name, hour, minute, daySet, null, tone);
		alarms.findViewById(R.id.BtnalarmSave).performClick();
	}

	static ScheduledAlarm scheduled(int id) {
		// Matches on the PendingIntent's request code, which the tests expect to equal the alarm
		// id; returns null when no alarm with that id is set.
		for (ScheduledAlarm alarm : alarmManager().getScheduledAlarms())
			if (shadowOf(alarm.operation).getRequestCode() == id)
				return alarm;
		return null;
	}

	static Bundle extras(ScheduledAlarm alarm) {
		// These are the extras that the alarm would deliver when it fires.
		return shadowOf(alarm.operation).getSavedIntent().getExtras();
	}

	/** A minute ago, to the minute: a time of day already past, unless it is just past midnight. */
	static Calendar minuteAgo() {
		// For example, at 14:05:40 this gives 14:04:00, which is whole minutes, the same precision
		// as a schedule built from the form's hour and minute.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, -1);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * When a daily alarm at 07:30 AM rings, counted from today: a first schedule is tomorrow once
	 * 07:30 has passed and moves a weekend day that its set leaves out to Monday; after a ring it
	 * is the next day, Saturday moving on to Monday for Mon-Fri, Sunday for Mon-Sat.
	 */
	static long expected(String days, boolean afterRing) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 7);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// A ring is always counted from the next day; a first schedule moves to the next day only
		// when today's 07:30 has passed.
		if (afterRing || c.before(Calendar.getInstance()))
			c.add(Calendar.DAY_OF_MONTH, 1);
		int day = c.get(Calendar.DAY_OF_WEEK);
		// Here && binds tighter than ||, so Sunday moves for Mon-Sat always and for Mon-Fri only
		// on a first schedule. For example, Mon-Fri after a Saturday ring stays on Sunday.
		boolean movesSunday = days.equals("Mon-Sat") || days.equals("Mon-Fri") && !afterRing;
		// Saturday plus 2 is Monday. For example, a first Mon-Fri schedule made on a Friday after
		// 07:30 lands on Saturday and becomes Monday.
		if (days.equals("Mon-Fri") && day == Calendar.SATURDAY)
			c.add(Calendar.DAY_OF_MONTH, 2);
		else if (movesSunday && day == Calendar.SUNDAY)
			c.add(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}

	@Test
	public void listShowsStoredAlarms() {
		Alarms alarms = openAlarms();
		Alarmslist daily = new Alarmslist();
		daily.Alarmid = 100;
		daily.AlarmName = "Work";
		daily.AlarmDateTime = "Mon-Fri 07:30 AM";
		// These rows are written straight to the database, so nothing is scheduled; showAlarmList
		// reloads the list to show them.
		BusGeneral.InsertAlarm(alarms, daily);
		Alarmslist reminder = new Alarmslist();
		reminder.Alarmid = 101;
		reminder.AlarmName = "Dentist";
		reminder.AlarmType = 1;
		reminder.AlarmDateTime = "12/24/2026 09:15 AM";
		reminder.AlarmStatus = false;
		BusGeneral.InsertAlarm(alarms, reminder);
		alarms.showAlarmList();
		List<String> rows = rows(alarms);
		assertEquals("Work|Alarm Active|Date: Mon-Fri|Time: 07:30 AM", rows.get(0));
		// AlarmStatus false shows as "Alarm Removed", and the reminder's time text keeps two
		// spaces after "Time:".
		assertEquals("Dentist|Alarm Removed|Date: 12/24/2026|Time:  09:15 AM", rows.get(1));
	}

	@Test
	public void saveStoresAndSchedulesTheNewAlarm() {
		Alarms alarms = openAlarms();
		// Day set 0 is Mon-Fri, and the first alarm saved takes id 100.
		addDaily(alarms, "Work", 0);
		assertEquals("[Work|Alarm Active|Date: Mon-Fri|Time: 07:30 AM]", rows(alarms).toString());
		Alarmslist stored = BusGeneral.LoadAlarms(alarms).get(0);
		assertEquals(100, stored.Alarmid);
		assertEquals(TONE, stored.AlarmBell);
		ScheduledAlarm alarm = scheduled(100);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(expected("Mon-Fri", false), alarm.triggerAtTime);
		Bundle extras = extras(alarm);
		assertEquals(100, extras.getInt("Alarm_Id"));
		assertEquals(0, extras.getInt("Alarm_Type"));
		assertEquals(TONE, extras.getString("Alarm_Tone"));
		assertEquals("07:30 AM", extras.getString("Alarm_Time"));
		assertEquals("Mon-Fri", extras.getString("Alarm_Days"));
	}

	@Test
	public void reminderIsScheduledAtItsDateAndCancelLeaves() {
		Alarms alarms = openAlarms();
		alarms.findViewById(R.id.btnAlarmNew).performClick();
		// Cancel closes the form but keeps the screen open and stores nothing.
		alarms.findViewById(R.id.btnalarmcancel).performClick();
		assertFalse(alarms.isFinishing());
		assertEquals(0, rows(alarms).size());

		alarms.findViewById(R.id.btnAlarmNew).performClick();
		((Spinner) alarms.findViewById(R.id.Alarmtype)).setSelection(1);
		// Spinner item 1 makes the alarm a reminder; the idle lets the selection take effect
		// before the date button is used.
		idle();
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, 3);
		// Because a date is passed, the day set argument 0 is unused.
		fillForm(alarms, "Dentist", 0, date);
		alarms.findViewById(R.id.BtnalarmSave).performClick();
		// The expected trigger is the picked date at 07:30:00.000, the time that fillForm sets.
		date.set(Calendar.HOUR_OF_DAY, 7);
		date.set(Calendar.MINUTE, 30);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		assertEquals(date.getTimeInMillis(), scheduled(100).triggerAtTime);
		assertEquals(1, extras(scheduled(100)).getInt("Alarm_Type"));
		// A reminder's schedule carries no day set.
		assertNull(extras(scheduled(100)).getString("Alarm_Days"));
		assertEquals("Dentist|Alarm Active|Date: " + DateFormat.format("MM/dd/yyyy", date)
				+ "|Time:  07:30 AM", rows(alarms).get(0));
	}

	@Test
	public void dailyAlarmsAreFirstScheduledByTheirDaySet() {
		Alarms alarms = openAlarms();
		String[] sets = { "Mon-Fri", "Mon-Sat", "Mon-Sun" };
		for (int i = 0; i < sets.length; i++) {
			// Alarms added in turn take ids 100, 101 and 102, and the set's name labels a failing
			// assertion.
			addDaily(alarms, sets[i], i);
			assertEquals(sets[i], expected(sets[i], false), scheduled(100 + i).triggerAtTime);
		}
		// A time already past today rings first tomorrow.
		Calendar past = minuteAgo();
		// Day set 2, Mon-Sun, never moves a weekday, so the trigger is exactly one day after
		// minuteAgo.
		addDaily(alarms, "Late", past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), 2, TONE);
		past.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(past.getTimeInMillis(), scheduled(103).triggerAtTime);
	}

	/** Taps a row of the list and then an item of its menu: 0 Reset, 1 Delete, 2 Disable. */
	static void rowMenu(Alarms alarms, int row, int item) {
		idle();
		ListView list = (ListView) alarms.findViewById(R.id.AlarmList);
		// Clicking a row opens its popup menu, whose grid items are then clicked directly through
		// the adapter.
		list.performItemClick(list.getChildAt(row), row, row);
		GridView menu = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.menuGridView);
		menu.getAdapter().getView(item, null, menu).performClick();
		idle();
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void rowMenuDeletesDisablesAndResets() {
		Alarms alarms = openAlarms();
		addDaily(alarms, "First", 0);
		addDaily(alarms, "Second", 1);
		rowMenu(alarms, 0, 1);
		// The menu's size is in dp: 375 wide, 28 of borders and 55 a row, twice that in pixels.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(750, menu.getWidth());
		assertEquals(56 + 3 * 110, menu.getHeight());
		assertEquals(1, rows(alarms).size());
		// Deleting row 0, id 100, also cancels its schedule.
		assertNull(scheduled(100));
		// With 101 left, the new alarm takes 102, one past the highest id.
		addDaily(alarms, "Third", 2);
		assertEquals(2, BusGeneral.LoadAlarms(alarms).size());
		assertEquals("Mon-Sun", extras(scheduled(102)).getString("Alarm_Days"));

		// Row 0 is now id 101: Disable cancels its schedule and stores its status as false, and
		// alarm 102 stays scheduled.
		rowMenu(alarms, 0, 2);
		assertNull(scheduled(101));
		assertFalse(BusGeneral.LoadAlarms(alarms).get(0).AlarmStatus);
		assertEquals(102, extras(scheduled(102)).getInt("Alarm_Id"));

		// Reset opens AlarmRset for the row, passing the alarm's id.
		rowMenu(alarms, 1, 0);
		Intent reset = shadowOf(alarms).getNextStartedActivity();
		assertEquals(AlarmRset.class.getName(), reset.getComponent().getClassName());
		assertEquals(102, reset.getIntExtra("Alarm_Id", 0));

		// After alarm 102 is deleted, the next alarm reuses id 102, and 13:30 is carried as "01:30
		// PM".
		rowMenu(alarms, 1, 1);
		assertNull(scheduled(102));
		addDaily(alarms, "Nap", 13, 30, 1, "content://media/internal/audio/media/9");
		Bundle nap = extras(scheduled(102));
		assertEquals("content://media/internal/audio/media/9", nap.getString("Alarm_Tone"));
		assertEquals("01:30 PM", nap.getString("Alarm_Time"));
		assertEquals("Mon-Sat", nap.getString("Alarm_Days"));
	}

	/** Reset from a row's menu, the edit screen that it opens. */
	static AlarmRset edit(Alarms alarms, int row) {
		// Reloading first keeps the row indexes in step with rows inserted straight into the
		// database.
		alarms.showAlarmList();
		rowMenu(alarms, row, 0);
		return Robolectric.buildActivity(AlarmRset.class, shadowOf(alarms).getNextStartedActivity()).setup().get();
	}

	@Test
	public void editScreenCancelsThenStoresAndSchedulesTheChange() {
		Alarms alarms = openAlarms();
		addDaily(alarms, "Work", 0);
		AlarmRset form = edit(alarms, 0);
		// Opening the edit screen already cancels the alarm's schedule, before anything is saved.
		assertNull(scheduled(100));
		assertEquals("Work", text(form, R.id.Editalarmname));
		assertEquals("Mon-Fri", text(form, R.id.AlarmDate));
		form.findViewById(R.id.AlarmDate).performClick();
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		// The day dialog opens on the stored set, Mon-Fri at index 0, and dismissing it changes
		// nothing.
		assertEquals(0, days.getListView().getCheckedItemPosition());
		days.dismiss();

		Calendar past = minuteAgo();
		fillForm(form, "Gym", past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE), 2, null, TONE);
		form.findViewById(R.id.BtnalarmSave).performClick();
		assertEquals("Gym", BusGeneral.LoadAlarms(form).get(0).AlarmName);
		// A daily alarm is stored as its day set, a space, then the time as "hh:mm aa".
		assertEquals("Mon-Sun " + DateFormat.format("hh:mm aa", past), BusGeneral.LoadAlarms(form).get(0).AlarmDateTime);
		past.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(past.getTimeInMillis(), scheduled(100).triggerAtTime);
		assertEquals("Mon-Sun", extras(scheduled(100)).getString("Alarm_Days"));
		// Saving returns to the Alarms screen.
		assertEquals(Alarms.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		// Saved untouched, a reminder keeps its date, time and tone.
		Calendar date = Calendar.getInstance();
		// An hour ahead with zero seconds, so the stored minute-precision text converts back to
		// exactly this instant.
		date.add(Calendar.DAY_OF_MONTH, 3);
		date.add(Calendar.HOUR_OF_DAY, 1);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		Alarmslist reminder = new Alarmslist();
		reminder.Alarmid = 101;
		reminder.AlarmType = 1;
		reminder.AlarmDateTime = DateFormat.format("MM/dd/yyyy hh:mm aa", date).toString();
		reminder.AlarmBell = TONE;
		BusGeneral.InsertAlarm(form, reminder);
		// Row 1 is reminder 101; it is saved without any change.
		edit(alarms, 1).findViewById(R.id.BtnalarmSave).performClick();
		assertEquals(reminder.AlarmDateTime, BusGeneral.LoadAlarms(form, 101).get(0).AlarmDateTime);
		assertEquals(TONE, BusGeneral.LoadAlarms(form, 101).get(0).AlarmBell);
		assertEquals(date.getTimeInMillis(), scheduled(101).triggerAtTime);
		assertEquals(TONE, extras(scheduled(101)).getString("Alarm_Tone"));

		// A daily alarm made a reminder takes the picked date.
		form = edit(alarms, 0);
		((Spinner) form.findViewById(R.id.Alarmtype)).setSelection(1);
		// Row 0 is the daily alarm 100, turned into a reminder here.
		idle();
		fillForm(form, "Dentist", 0, date);
		form.findViewById(R.id.BtnalarmSave).performClick();
		// fillForm set 07:30 on the picked date, and the seconds were zeroed above.
		date.set(Calendar.HOUR_OF_DAY, 7);
		date.set(Calendar.MINUTE, 30);
		assertEquals(date.getTimeInMillis(), scheduled(100).triggerAtTime);
		assertEquals(1, extras(scheduled(100)).getInt("Alarm_Type"));
	}

	static ActivityController<AlarmAlert> ring(Intent alert) {
		Context app = RuntimeEnvironment.getApplication();
		// Registers the tone for the shadow player with a 60000 ms length and no preparation
		// delay; a source that is not registered cannot be played.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(TONE)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(AlarmAlert.class, alert).setup();
	}

	static void close() {
		// The alert dialog's positive button is the one that closes a ringing alarm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void firedAlarmRingsUntilClosedAndComesBackNextDay() {
		Alarms alarms = openAlarms();
		addDaily(alarms, "Every day", 2);
		// Firing sends the PendingIntent, and the idle lets its receiver start AlarmAlert.
		alarmManager().fireAlarm(scheduled(100));
		idle();
		Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		assertEquals(100, alert.getIntExtra("Alarm_Id", 0));
		assertEquals(TONE, alert.getStringExtra("Alarm_Tone"));
		assertEquals("07:30 AM", alert.getStringExtra("Alarm_Time"));
		assertEquals("Mon-Sun", alert.getStringExtra("Alarm_Days"));

		ActivityController<AlarmAlert> screen = ring(alert);
		AlarmAlert ringing = screen.get();
		// The player is read straight from the activity's field to check its state.
		MediaPlayer tone = ringing.mMediaPlayer;
		assertTrue(tone.isPlaying());
		assertTrue(tone.isLooping());
		assertEquals("Alarm Alert", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		close();
		// Closing stops the tone and finishes the screen.
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(tone).getState());
		assertTrue(ringing.isFinishing());
		// Closing a daily alarm schedules its next day.
		assertEquals(expected("Mon-Sun", true), scheduled(100).triggerAtTime);
		// Only destroying the screen releases the player, which then reaches END.
		screen.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());

		// With none of the alarm extras, the receiver shows this fallback toast.
		new AReceiver().onReceive(ringing, new Intent());
		assertEquals("You were supposed to do something now but I can't retrieve what it was.",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void closeSchedulesDailyAlarmsForTheirNextDayAndNotReminders() {
		// Launching the home screen puts the database in place before any alert runs.
		HomeTest.launch();
		String[] sets = { "Mon-Fri", "Mon-Sat", "Mon-Sun" };
		for (int i = 0; i < sets.length; i++) {
			// The last tone can't be played: the alert shows all the same.
			ring(new Intent().putExtra("Alarm_Id", 200 + i).putExtra("Alarm_Type", 0)
					.putExtra("Alarm_Tone", i < 2 ? TONE : "content://media/internal/audio/media/8")
					.putExtra("Alarm_Time", "07:30 AM").putExtra("Alarm_Days", sets[i]));
			// Each close schedules the next day by the intent's own extras, even for an id that is
			// not stored.
			close();
			assertEquals(sets[i], expected(sets[i], true), scheduled(200 + i).triggerAtTime);
		}
		// Type 1 is a reminder, and closing it schedules nothing.
		ring(new Intent().putExtra("Alarm_Id", 300).putExtra("Alarm_Type", 1).putExtra("Alarm_Tone", TONE));
		close();
		assertNull(scheduled(300));
	}
}
