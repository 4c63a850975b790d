/*
 * Holds one menu entry: a drawable resource id, its text, and a submenu flag.
 */
package com.mivorio.world.clock.alarm.calendar;

public class MenuItemsList {
	MenuItemsList(int id, String item, boolean submenu) {
		mDrawable = id;
		mItemText = item;
		mSubmenu = submenu;
	}

	int mDrawable = 0;

	String mItemText = "";

	boolean mSubmenu = false;
}
