/*
 * Shows the calendar layout as a full-screen activity with its title bar removed.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Month calendar screen; android's CalendarView opens at today.
 */
public class Calendars extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar);
	}
}
