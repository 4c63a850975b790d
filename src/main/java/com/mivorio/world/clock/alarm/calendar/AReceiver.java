package com.mivorio.world.clock.alarm.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Receives the alarm broadcast and opens the alarm alert window, passing on
 * the same alarm data it received.
 */
public class AReceiver extends BroadcastReceiver {

	/**
	 * Called by AlarmManager when the PendingIntent built in AlarmRset or AlarmAlert fires.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// bundle the alarm data from intent to the new alarmalert intent
		try {
			Intent newIntent = new Intent(context, AlarmAlert.class);
			// A broadcast without extras makes getExtras() return null, so the catch below reports
			// it with a toast.
			newIntent.putExtra("Alarm_Tone", intent.getExtras().getString(
					"Alarm_Tone"));
			newIntent.putExtra("Alarm_Id", intent.getExtras().getInt(
					"Alarm_Id"));
			newIntent.putExtra("Alarm_Type", intent.getExtras().getInt(
					"Alarm_Type"));
			newIntent.putExtra("Alarm_Time", intent.getExtras().getString(
					"Alarm_Time"));
			newIntent.putExtra("Alarm_Days", intent.getExtras().getString(
					"Alarm_Days"));
			// NEW_TASK is needed because a receiver's context is not an Activity.
			newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(newIntent); // show alarm alert

		} catch (Exception e) {
			Toast
			.makeText(
					context,
					"You were supposed to do something now but I can't retrieve what it was.",
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
}
