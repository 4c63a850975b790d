/*
 * Shows a popup grid of actions for one alarm in a list and carries out the chosen one. The
 * constructor sizes the popup from the screen density and the item count, then fills the grid
 * through GridCellAdapter. Each cell's click handler picks its action by grid position: 0 opens
 * AlarmRset for the alarm, 1 cancels its scheduled broadcast and deletes it, and 2 cancels the
 * broadcast and calls BusGeneral.UpdateAlarm with 1. After a delete, the caller's Handler is sent
 * a message, and every action dismisses the popup.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SubMenu extends PopupWindow implements View.OnClickListener {

	GridView gridView;
	Context con;
	WindowManager wm;
	int alarmIndex;
	List<Alarmslist> alarm;
	/**
	 * The caller's handler, used here only to report a deletion.
	 */
	Handler mHandler;

	public SubMenu(Context context, List<MenuItemsList> menuItems,
			List<Alarmslist> alarms, WindowManager wmanager, int alarmIndex,
			Handler handler) {
		
		super(context);
		con = context;
		// An index into alarms, read with alarm.get. The alarm's own id is its Alarmid field.
		this.alarmIndex = alarmIndex;
		alarm = alarms;
		View v = LayoutInflater.from(context).inflate(R.layout.submenudlg, null);
		wm = wmanager;
		mHandler = handler;
		// Set window Width & Heigth
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);

		gridAdapter = new GridCellAdapter(con, R.layout.menu_items_layout,
				menuItems);
		gridView = (GridView) v.findViewById(R.id.menuGridView);
		gridView.setAdapter(gridAdapter);

		// Sizes in dp times density. At density 2.0 the width is 375*2 = 750 px, each row is 110
		// and the border is 56. Three items give a height of 56 + 330 = 386.
		float width_in_pix = 375 * dm.density;
		float height_in_pix = 55 * dm.density;
		float fBorders = 28 * dm.density;
		
		// Height grows with the item count; an empty list leaves only the border height.
		int size=(int) (menuItems.size()*height_in_pix);

		setContentView(v);
		setWidth((int) width_in_pix);
		setHeight((int) fBorders + size);

		// show focus
		setFocusable(true);
		setTouchable(true);

	}

	GridCellAdapter gridAdapter;

	@Override
	public void onClick(View v) {

	}

	/**
	 * Holds the caller's list itself, so grid positions follow menuItems order, and the actions in
	 * getView are tied to those positions.
	 */
	private class GridCellAdapter extends BaseAdapter {
		List<MenuItemsList> menuItems = new ArrayList<MenuItemsList>();

		GridCellAdapter(Context context, int id, List<MenuItemsList> lst) {
			menuItems = lst;
		}

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public MenuItemsList getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled cell is reused, and its image, text, arrow and click listener are set
			// again for the new position.
			View vw = convertView;

			if (vw == null) {
				LayoutInflater vi = (LayoutInflater) con
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vw = vi.inflate(R.layout.menu_items_layout, parent, false);
			}

			ImageView item_imgv = (ImageView) vw.findViewById(R.id.itemImage);
			item_imgv.setImageResource(menuItems.get(position).mDrawable);

			TextView txtmenu = (TextView) vw.findViewById(R.id.item);
			txtmenu.setText(menuItems.get(position).mItemText);

			// if contains submenu
			if (menuItems.get(position).mSubmenu) {
				ImageView subMenuArrow = (ImageView) vw
						.findViewById(R.id.subMenu_arrow);
				subMenuArrow.setImageResource(R.drawable.arrow);
			}

			// position is final, so each listener acts for the cell it was bound to; the menu list
			// order must match the switch cases, and positions past 2 do nothing.
			vw.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					switch (position) {
					case 0:
						Intent newIntent = new Intent(con, AlarmRset.class);
						newIntent.putExtra("Alarm_Id", alarm.get(alarmIndex).Alarmid);
						// con may be any Context, not only an Activity, and starting an activity
						// from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
						newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						con.startActivity(newIntent);
						dismiss();
						break;
					// The PendingIntent is rebuilt with the alarm's id as request code and an
					// AReceiver intent; AlarmManager.cancel removes a pending alarm only when the
					// request code and Intent.filterEquals match the one used to schedule it, and
					// extras are ignored.
					case 1:
						((AlarmManager) con.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(con,
								alarm.get(alarmIndex).Alarmid, new Intent(con, AReceiver.class), 0));
						BusGeneral.DeleteAlarm(con, alarm.get(alarmIndex));
						Message msg = new Message();
						// The string in obj is the only payload; what stays 0.
						msg.obj = "INVALIDATEALARMLIST";
						mHandler.sendMessage(msg);
						dismiss();
						break;
					case 2:
						Intent intent1 = new Intent(con, AReceiver.class);
						PendingIntent sender1 = PendingIntent
								.getBroadcast(con,
										alarm.get(alarmIndex).Alarmid, intent1, 0);
						AlarmManager am1 = (AlarmManager) con
								.getSystemService(Context.ALARM_SERVICE);
						am1.cancel(sender1);
						// The alarm is cancelled the same way as in case 1 but kept, with
						// UpdateAlarm called with 1 instead of deleting it; the toast shows
						// "Disable" followed by the id.
						BusGeneral.UpdateAlarm(con, alarm.get(alarmIndex), 1);
						Toast.makeText(con,
								("Disable" + alarm.get(alarmIndex).Alarmid),
								Toast.LENGTH_SHORT).show();
						dismiss();
						break;
					}
				}
			});

			return vw;
		}

	}
}
