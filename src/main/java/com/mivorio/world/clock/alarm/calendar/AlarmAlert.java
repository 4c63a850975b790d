/*
 * Shows the alarm alert started by AReceiver and plays the alarm tone from the passed Alarm_Tone,
 * looping on the alarm stream, until Close is pressed. For a daily alarm, Close builds its next
 * ring time from today's date, the stored time and the day set. It then schedules a broadcast back
 * to AReceiver with the same extras, so each daily ring arranges the following one. The player
 * field is shared by onCreate, the Close handler and onDestroy.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmAlert extends Activity {
	MediaPlayer mMediaPlayer;
	/**
	 * The extras received here are copied unchanged into the next scheduled broadcast.
	 */
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmalert);

		try {
			extras = getIntent().getExtras();
			// Created before the tone is tried, so a tone that fails to load still leaves a player
			// that Close and onDestroy can use.
			mMediaPlayer = new MediaPlayer();
			// A missing or unplayable tone leaves the alert silent, but it still shows and Close
			// schedules a daily alarm again.
			try {
				Uri alert = Uri.parse(extras.getString("Alarm_Tone"));
				mMediaPlayer.setDataSource(this, alert);
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alarm Alert");
			// Not cancelable, so the dialog can only be left through Close.
			builder.setCancelable(false).setPositiveButton("Close",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							try {
								if (mMediaPlayer.isPlaying())
									mMediaPlayer.stop();
								// daily alarms are scheduled again for their next day
								if (extras.getInt("Alarm_Type") == 0) {
									// Joins today's date with Alarm_Time, such as "07:30 AM", so
									// Alarm_Time must be in the "hh:mm aa" form.
									SimpleDateFormat dateFormat = new SimpleDateFormat(
											"MM/dd/yyyy hh:mm aa");
									String d = DateFormat.format("MM/dd/yyyy",
											new Date()).toString();
									d += " "
											+ extras
													.getString("Alarm_Time");
									Date date = dateFormat.parse(d);
									Calendar alarmtime = Calendar.getInstance();
									alarmtime.setTime(date);
									if (extras.getString("Alarm_Days")
											.equals("Mon-Fri")) {
										// Friday becomes Saturday (6), and the extra two days move
										// it on to Monday.
										alarmtime.add(Calendar.DAY_OF_MONTH, 1);
										if (alarmtime.getTime().getDay() == 6) {
											alarmtime.add(Calendar.DAY_OF_MONTH,
													2);
										}
									} else if (extras.getString(
											"Alarm_Days")
											.equals("Mon-Sat")) {
										alarmtime
												.add(Calendar.DAY_OF_MONTH, 1);
										// getDay() counts from Sunday = 0: Sunday moves on to Monday.
										if (alarmtime.getTime().getDay() == 0) {
											alarmtime
													.add(Calendar.DAY_OF_MONTH,
															1);
										}
									} else if (extras.getString(
											"Alarm_Days")
											.equals("Mon-Sun")) {
										// Mon-Sun rings on every next day, with no day skipped.
										alarmtime
												.add(Calendar.DAY_OF_MONTH, 1);
									}
									Calendar cal = Calendar.getInstance();
									// Adding diff back to the same now gives alarmtime's own
									// milliseconds; the toast shows diff in milliseconds.
									long diff = alarmtime.getTimeInMillis()
											- cal.getTimeInMillis();
									Toast.makeText(AlarmAlert.this,
											"Alarm Activated :" + diff,
											Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(AlarmAlert.this,
											AReceiver.class);
									intent.putExtra("Alarm_Id", extras
											.getInt("Alarm_Id"));
									intent.putExtra("Alarm_Type", extras
											.getInt("Alarm_Type"));
									intent.putExtra("Alarm_Tone", extras
											.getString("Alarm_Tone"));
									intent.putExtra("Alarm_Time", extras
											.getString("Alarm_Time"));
									intent.putExtra("Alarm_Days", extras
											.getString("Alarm_Days"));
									// The request code is the alarm id, so each alarm has its own
									// broadcast slot, and AlarmRset cancels an alarm by that same
									// id.
									PendingIntent sender = PendingIntent
											.getBroadcast(AlarmAlert.this, extras
													.getInt("Alarm_Id"),
													intent, 0);
									AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
									am.set(AlarmManager.RTC_WAKEUP,
											cal.getTimeInMillis() + diff,
											sender);
								}
								// The screen closes after any rescheduling, then the dialog is
								// dismissed.
								AlarmAlert.this.onBackPressed();
								dialog.cancel();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			AlertDialog Alarmalert = builder.create();
			Alarmalert.show();
		} catch (Exception e) {
			e.printStackTrace();
			// If setting up the alert fails, the screen closes without showing it.
			AlarmAlert.this.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closed or not, the tone stops and its player is let go with the screen.
		mMediaPlayer.release();
	}
}
