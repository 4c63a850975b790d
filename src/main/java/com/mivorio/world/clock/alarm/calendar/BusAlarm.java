/*
 * Maps rows of the Alarm table to Alarmslist objects and back. The two loaders select the same six
 * columns ordered by alarm_id and copy each row into a new Alarmslist. The writers build
 * ContentValues from the same fields and then insert, update or delete by alarm_id. Every method
 * uses the open SQLiteDatabase the caller passes in and catches exceptions, logging, printing or
 * ignoring them. A failure therefore shows up as an empty or partial list or an unchanged table,
 * not as a thrown error.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BusAlarm {

	private static final String ALARM_TABLE_NAME = "Alarm";

	/**
	 * The order of Columns fixes the cursor indexes 0 to 5 read below, so reordering the array
	 * means changing every getInt/getString index. Returns an empty list when the table has no
	 * rows or any step throws.
	 */
	public static List<Alarmslist> LoadAlarms(SQLiteDatabase mDB) {
		List<Alarmslist> allAlarms = new ArrayList<Alarmslist>();

		try {
			String[] Columns = new String[] { "alarm_id", "alaram_name", "alarm_type",
					"alarm_date_time", "alarm_bell", "Alarm_status" };

			Cursor DbReader = mDB.query(ALARM_TABLE_NAME, Columns, null, null,
					null, null, "alarm_id");
			// On an empty result moveToFirst is false, so the do-while never reads from a cursor
			// with no row.
			if (DbReader.moveToFirst())
				do {
					Alarmslist tempAlarm = new Alarmslist();
					tempAlarm.Alarmid = DbReader.getInt(0);
					tempAlarm.AlarmName = DbReader.getString(1);
					tempAlarm.AlarmType = DbReader.getInt(2);
					tempAlarm.AlarmDateTime = DbReader.getString(3);
					tempAlarm.AlarmBell = DbReader.getString(4);
					// Alarm_status is read as an integer, and any nonzero value becomes true.
					// Writes store the boolean as 1 or 0.
					tempAlarm.AlarmStatus=(DbReader.getInt(5)!=0);
					
					allAlarms.add(tempAlarm);
				} while (DbReader.moveToNext());

			if (DbReader != null && !DbReader.isClosed()) {
				DbReader.close();
			}
		} catch (Exception e) {
			Log.e("BusAlarm", e.toString());
		}
		return allAlarms;
	}

	/**
	 * Same row mapping as above, limited by the where clause to rows whose alarm_id equals the
	 * given id.
	 */
	public static List<Alarmslist> LoadAlarms(SQLiteDatabase mDB, int alarmId) {
		List<Alarmslist> allAlarms = new ArrayList<Alarmslist>();

		try {
			String[] Columns = new String[] { "alarm_id", "alaram_name", "alarm_type",
					"alarm_date_time", "alarm_bell", "Alarm_status" };

			Cursor DbReader = mDB.query(ALARM_TABLE_NAME, Columns,
					"alarm_id=" + alarmId, null, null, null, "alarm_id");
			if (DbReader.moveToFirst())
				do {
					Alarmslist tempAlarm = new Alarmslist();
					tempAlarm.Alarmid = DbReader.getInt(0);
					tempAlarm.AlarmName = DbReader.getString(1);
					tempAlarm.AlarmType = DbReader.getInt(2);
					tempAlarm.AlarmDateTime = DbReader.getString(3);
					tempAlarm.AlarmBell = DbReader.getString(4);
					tempAlarm.AlarmStatus = (DbReader.getInt(5)!=0);
					
					allAlarms.add(tempAlarm);
				} while (DbReader.moveToNext());

			if (DbReader != null && !DbReader.isClosed()) {
				DbReader.close();
			}
		} catch (Exception e) {
			Log.e("BusAlarm", e.toString());
		}
		return allAlarms;
	}

	/**
	 * alarm_id is written from the object rather than generated here. insertOrThrow raises on a
	 * failed insert, but the catch below only logs it, so the caller cannot tell whether a row was
	 * added.
	 */
	public static void InsertAlarm(Alarmslist objAlarm, SQLiteDatabase mDB) {

		try {
			ContentValues ctVal = new ContentValues();
			ctVal.put("alarm_id", objAlarm.Alarmid);
			ctVal.put("alaram_name", objAlarm.AlarmName);
			ctVal.put("alarm_type", objAlarm.AlarmType);
			ctVal.put("alarm_date_time", objAlarm.AlarmDateTime);
			ctVal.put("alarm_bell", objAlarm.AlarmBell);
			ctVal.put("Alarm_status", objAlarm.AlarmStatus);
			mDB.insertOrThrow(ALARM_TABLE_NAME, null, ctVal);
		} catch (Exception e) {
			Log.e("BusAlarm", e.toString());
		}

	}

	/**
	 * Rewrites every column except alarm_id in rows matching the object's id. If no row matches,
	 * nothing changes and no error is raised.
	 */
	public static void UpdateAlarm(Alarmslist objAlarm, SQLiteDatabase mDB) {
		try {
			ContentValues ctVal = new ContentValues();
			ctVal.put("alaram_name", objAlarm.AlarmName);
			ctVal.put("alarm_type", objAlarm.AlarmType);
			ctVal.put("alarm_date_time", objAlarm.AlarmDateTime);
			ctVal.put("alarm_bell", objAlarm.AlarmBell);
			ctVal.put("Alarm_status", objAlarm.AlarmStatus);
			mDB.update(ALARM_TABLE_NAME, ctVal, "alarm_id=" + objAlarm.Alarmid, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same update as above, except Alarm_status is always written as false whatever the object
	 * holds. The int argument only selects this overload.
	 */
	public static void UpdateAlarm(Alarmslist objAlarm, SQLiteDatabase mDB, int dummy) {
		try {
			ContentValues ctVal = new ContentValues();
			ctVal.put("alaram_name", objAlarm.AlarmName);
			ctVal.put("alarm_type", objAlarm.AlarmType);
			ctVal.put("alarm_date_time", objAlarm.AlarmDateTime);
			ctVal.put("alarm_bell", objAlarm.AlarmBell);
			ctVal.put("Alarm_status", false);
			mDB.update(ALARM_TABLE_NAME, ctVal, "alarm_id=" + objAlarm.Alarmid, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Only Alarmid is used, and any exception is swallowed without a log.
	 */
	public static void DeleteAlarm(Alarmslist objAlarm, SQLiteDatabase mDB) {
		try {
			mDB.delete(ALARM_TABLE_NAME, "alarm_id=" + objAlarm.Alarmid,
					null);
		} catch (Exception e) {

		}
	}
}
