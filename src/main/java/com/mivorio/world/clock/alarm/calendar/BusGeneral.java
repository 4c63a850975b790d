/*
 * Static entry point that lets callers with only a Context reach alarm and version storage. Each
 * public method stores the given Context in the shared static field and calls
 * CheckConnectionState, then passes the shared SQLiteDatabase to BusAlarm or queries it directly.
 * One handle is kept in mDB and reused across calls until something closes it.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class BusGeneral {
	private static String DATABASE_NAME = "clockdb.db";

	private static DBACESS mDbAccess = null;
	private static SQLiteDatabase mDB;
	public static Context context;
	

	/**
	 * Opens clockdb.db only when there is no handle or it has been closed, so repeated calls share
	 * one connection. context must already be set, which every public method here does first.
	 */
	public static void CheckConnectionState() {
		if (mDB == null || !mDB.isOpen()) {
			DBACESS.DATABASE_NAME = DATABASE_NAME;
			mDbAccess = new DBACESS(context);
			mDB = mDbAccess.getReadableDatabase();
		}
	}

	public static List<Alarmslist> LoadAlarms(Context ctx) {
		context = ctx;
		CheckConnectionState();
		return BusAlarm.LoadAlarms(mDB);
	}

	public static List<Alarmslist> LoadAlarms(Context ctx, int alarmId) {
		context = ctx;
		CheckConnectionState();
		return BusAlarm.LoadAlarms(mDB, alarmId);
	}

	public static void InsertAlarm(Context ctx, Alarmslist objAlarm) {
		context = ctx;
		CheckConnectionState();

		BusAlarm.InsertAlarm(objAlarm, mDB);
	}

	public static void UpdateAlarm(Context ctx, Alarmslist objAlarm) {
		context = ctx;
		CheckConnectionState();

		BusAlarm.UpdateAlarm(objAlarm, mDB);
	}
	public static void UpdateAlarm(Context ctx, Alarmslist objAlarm, int dummy) {
		context = ctx;
		CheckConnectionState();

		BusAlarm.UpdateAlarm(objAlarm, mDB,dummy);
	}
	public static void DeleteAlarm(Context ctx, Alarmslist objAlarm) {
		context = ctx;
		CheckConnectionState();
		BusAlarm.DeleteAlarm(objAlarm, mDB);
	}
	
	/**
	 * Returns the version column of the first row, or "" when the table is empty or the query
	 * throws.
	 */
	public static String getVersionInfo(Context ctx) {
		context = ctx;
		CheckConnectionState();
		String szOutput="";
		
		String SQL = "SELECT version FROM versioninfo";
		try {
			Cursor reader = mDB.rawQuery(SQL, null);
			if (reader.moveToFirst()) {
				szOutput=reader.getString(0);
			}
			if (reader != null && !reader.isClosed()) {
				reader.close();
			}

		} catch (Exception ex) {

		}
		return szOutput;
	}
	/**
	 * Closes the shared handle and reopens it through the same steps as CheckConnectionState
	 * before writing. The empty where clause makes the update apply to every row of versioninfo.
	 */
	public static void setVersionInfo(Context ctx,String versionName) {
		context = ctx;
		CheckConnectionState();
		if (mDB.isOpen())
			mDB.close();
		if (mDB == null || !mDB.isOpen()) {
			DBACESS.DATABASE_NAME = DATABASE_NAME;
			mDbAccess = new DBACESS(context);
			mDB = mDbAccess.getReadableDatabase();
		}
		
		try {
			ContentValues ctVal = new ContentValues();
			ctVal.put("version", versionName);		
			mDB.update("versioninfo", ctVal, "", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
