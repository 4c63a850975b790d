/*
 * Opens the app's SQLite database file by name at schema version 1, leaving the create and upgrade
 * hooks empty so the existing file is used as it stands.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's database. Its schema comes with the bundled copy that clockView.CreateDbFile
 * puts in place, so nothing is created or upgraded here.
 */
public class DBACESS extends SQLiteOpenHelper {
	public static String DATABASE_NAME = "clockdb.db";

	public DBACESS(Context context) {
		// Raising this version would make the helper call the empty onUpgrade, which changes
		// nothing in the schema.
		super(context, DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
