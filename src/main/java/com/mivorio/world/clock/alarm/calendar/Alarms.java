/*
 * Runs an alarm screen that swaps between two layouts in one window: a list of saved alarms and a
 * form for adding one. The list is loaded through BusGeneral, and tapping a row opens a SubMenu
 * that is given the shared Handler; messages sent back to handleMessage redraw the list or show an
 * alert. The form gathers name, type, date or day range, time and ring tone into the Alarm field.
 * Saving stores the alarm, schedules a broadcast to AReceiver through AlarmManager, then rebuilds
 * the list. Type 1 alarms hold "MM/dd/yyyy hh:mm aa" text, while type 0 alarms hold a day range
 * and a time, such as "Mon-Fri 07:30 AM".
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implementing Handler.Callback lets the Handler built in onCreate route its messages to
 * handleMessage below.
 */
public class Alarms extends Activity implements android.os.Handler.Callback
{
	private static final String TAG = "Alarm ";
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	/**
	 * Index into items for a daily alarm's day range; it starts at 1, so a new daily alarm shows
	 * "Mon-Sat" until another range is picked.
	 */
	int choice = 1;
	/**
	 * mDay, mMonth and mYear hold the reminder date; mMonth is zero-based, as Calendar.MONTH is.
	 */
	private int mDay;
	private int mMonth;
	private int mYear;
	Spinner AlarmType ;
	TextView AlarmName;
	/**
	 * The alarm being built by the form; ShowAddAlarmView replaces it, onActivityResult sets its
	 * tone and AddNewAlarm fills in the rest.
	 */
	Alarmslist Alarm;
	/**
	 * Hour in 0-23 form, shown in 12-hour form by updatetimeDisplay.
	 */
	private int mHour;
	private int mMinute;
	/**
	 * A spinner position matches the stored AlarmType value: 0 is daily, 1 is a reminder.
	 */
	final String[] AlarmTypes = { "Daily Alarm", "Reminder" };
	String[] AlarmTones = { "Default" };
	/**
	 * Null until showAlarmList first runs; AddNewAlarm reads its last entry to pick the next id.
	 */
	private List<Alarmslist> mAlarms = null;
	private ListView mListView;
	private OnItemClickListener ListClickListner = null;
	private OnClickListener mOkClickListner = null;
	private static final int NOTIFICATION_ID = 0;
	WindowManager wmanager;
	static Context ctx;
	SubMenu sm;
	/**
	 * Static and replaced on each onCreate; SubMenu receives it so it can post messages back to
	 * handleMessage.
	 */
	static Handler mHandler = null;
	Button AddnewAlarm;
	Button btnAlarmSave;
	Button btnAlarmCancel;
	Button AlarmTime;
	Button AlarmDate;
	Button AlarmTone;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEV_ID", "YOUR_APP_ID", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The Handler binds to the looper of the thread running onCreate, so handleMessage runs on
		// the UI thread.
		mHandler = new Handler(this);
		wmanager = getWindowManager();
		ctx = this;
		// The list screen is the first one shown.
		showAlarmList();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		 // super.onBackPressed() runs first, and the interstitial is shown only if it finished
		 // loading. The list's Back button comes through here.
		 if (interstitial.isLoaded())
		 { 
			 Log.i("loaded", "loaded");
			 interstitial.show(); 
			 }
 

	}
	private InterstitialAd interstitial;
	/**
	 * Rebuilds the whole list screen from scratch. It sets the layout, starts a fresh interstitial
	 * load, rebinds both buttons and reloads the alarms. It runs on create, after Save or Cancel
	 * on the form, and on an INVALIDATEALARMLIST message.
	 */
	public void showAlarmList()
	{
		setContentView(R.layout.alarms);
		 StartAppAd.showSlider(this);
		 interstitial = new InterstitialAd(Alarms.this);
		 interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
		 AdRequest adRequest = new AdRequest.Builder().build();
		 interstitial.loadAd(adRequest);
		AddnewAlarm = (Button) findViewById(R.id.btnAlarmNew);
		AddnewAlarm.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ShowAddAlarmView();

			}
		});
		Button btnAlarmBack = (Button) findViewById(R.id.btnAlarmBack);
		btnAlarmBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();

			}
		});
		// The alarms are reloaded from storage on each rebuild, so the list shows inserts and any
		// changes made through SubMenu.
		mAlarms = BusGeneral.LoadAlarms(Alarms.this);
		mListView = (ListView) findViewById(R.id.AlarmList);
		// Zero resource ids are passed because getView inflates its own row layout.
		AlarmsListAdapter adapter = new AlarmsListAdapter(Alarms.this, 0, 0, mAlarms);
		mListView.setAdapter(adapter);

		mListView.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{
				ActionMenu(view, mAlarms, position);
			}

		});

	}

	/**
	 * Builds the row menu with Reset, Delete and Disable, in that order, and shows it as a
	 * SubMenu. The alarm list, the tapped position and mHandler are handed to SubMenu. Any
	 * exception is only logged.
	 */
	private void ActionMenu(View view, List<Alarmslist> alarms, int position)
	{
		try
		{
			MenuItemsList first = new MenuItemsList(R.drawable.arrow, "Reset", false);
			List<MenuItemsList> lst = new ArrayList<MenuItemsList>();
			lst.add(first);

			MenuItemsList second = new MenuItemsList(R.drawable.arrow, "Delete", false);
			lst.add(second);
			
			MenuItemsList third = new MenuItemsList(R.drawable.arrow, "Disable", false);
			lst.add(third);
			sm = new SubMenu(this, lst, alarms, wmanager, position, mHandler);
			// The popup goes at the row's left edge and 100 px below its bottom; a row whose
			// bottom is at 240 puts it at y 340.
			sm.showAtLocation(view, Gravity.NO_GRAVITY, view.getLeft(), view.getBottom() + 100);
		}
		catch (Exception e)
		{
			Log.e("Date Formate", e.toString());
		}

	}

	/**
	 * Replaces the list layout with the add form, with the time and date set to now. Any exception
	 * while building the form is printed, and the form is left as far as it got.
	 */
	public void ShowAddAlarmView()
	{
		try
		{
			setContentView(R.layout.addnewalarm);
			// A fresh Alarmslist, so a tone picked in an earlier form is not carried over.
			Alarm = new Alarmslist();
			AlarmName = (TextView) findViewById(R.id.Editalarmname);
			AlarmType = (Spinner) findViewById(R.id.Alarmtype);
			AlarmType.setAdapter(new ArrayAdapter<String>(this, R.layout.spnitem, AlarmTypes));

			// Changing the type redraws the AlarmDate label as either a date or a day range.
			AlarmType.setOnItemSelectedListener(new OnItemSelectedListener()
			{

				public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
				{
					updateDisplay();

				}

				public void onNothingSelected(AdapterView<?> parent)
				{
					updateDisplay();
				}
			});
			AlarmTime = (Button) findViewById(R.id.AlarmTime);
			AlarmTime.setOnClickListener(new OnClickListener()
			{

				public void onClick(View v)
				{
					showDialog(TIME_DIALOG_ID);
				}
			});

			final Calendar c = Calendar.getInstance();
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			updatetimeDisplay();
			AlarmDate = (Button) findViewById(R.id.AlarmDate);
			AlarmDate.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// Reminders open the date picker. Daily alarms open a single-choice list with
					// the current choice preselected.
					if (AlarmType.getSelectedItemPosition() == 1)
					{
						showDialog(DATE_DIALOG_ID);
					}
					else
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(Alarms.this);
						builder.setTitle("Select Days");
						builder.setSingleChoiceItems(items, choice, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int item)
							{
								// choice changes on every tap, but the label changes only when Ok
								// is pressed.
								choice = item;
							}
						}).setPositiveButton("Ok", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								AlarmDate.setText(items[choice]);
							}
						});
						builder.show();
					}
				}
			});
			final Calendar cd = Calendar.getInstance();
			mYear = cd.get(Calendar.YEAR);
			mMonth = cd.get(Calendar.MONTH);
			mDay = cd.get(Calendar.DAY_OF_MONTH);
			updateDisplay();
			RingtoneManager rtm = new RingtoneManager(Alarms.this);
			Cursor rtCursor = rtm.getCursor();
			AlarmTones = rtCursor.getColumnNames();
			AlarmTone = (Button) findViewById(R.id.alarmtone);
			AlarmTone.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					// The chosen tone comes back through onActivityResult.
					Intent in = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
					startActivityForResult(in, 1);
				}
			});
			btnAlarmSave = (Button) findViewById(R.id.BtnalarmSave);
			btnAlarmSave.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The alarm is saved before the list is rebuilt, so the reloaded list already
					// includes it.
					AddNewAlarm();
					showAlarmList();
				}
			});

			btnAlarmCancel = (Button) findViewById(R.id.btnalarmcancel);
			btnAlarmCancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Cancel drops the half-built Alarm without storing it.
					showAlarmList();

				}
			});
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Shows mHour and mMinute in 12-hour form; 19:05 becomes "07:05 PM". scheduleAlarm parses this
	 * label text with the same pattern.
	 */
	private void updatetimeDisplay()
	{
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mCalendar.set(Calendar.MINUTE, mMinute);
		CharSequence newTimeStr = android.text.format.DateFormat.format("hh:mm aa", mCalendar.getTime());
		AlarmTime.setText(newTimeStr);

	}

	/**
	 * Zero-pads to two digits: 7 becomes "07" and 12 stays "12".
	 */
	private static String pad(int c)
	{
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener()
	{
		public void onTimeSet(TimePicker view, int hourOfDay, int minute)
		{
			mHour = hourOfDay;
			mMinute = minute;
			updatetimeDisplay();
		}
	};

	/**
	 * showDialog calls this the first time for each id, and the framework reuses the dialog after
	 * that. So the first-shown hour, minute and date are taken from the fields at that moment. Any
	 * other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case TIME_DIALOG_ID:
			// The last argument false makes the picker use a 12-hour clock.
			return new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, false);
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
		}
		return null;
	}

	/**
	 * Reads the picked tone for any request code. A cancelled picker leaves data null, so the
	 * exception is caught and AlarmBell keeps its value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			Uri uri1 = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			Alarm.AlarmBell = uri1.toString();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * Each label is exactly 7 characters. scheduleAlarm and getView depend on this when they take
	 * substring(0, 7) for the range and substring(8) for the time.
	 */
	final CharSequence[] items =
	{ "Mon-Fri", "Mon-Sat", "Mon-Sun" };

	/**
	 * A reminder shows the picked date in "MM/dd/yyyy" form, so month index 2 with day 5 shows
	 * "03/05/" and the year. A daily alarm shows the current day-range label.
	 */
	private void updateDisplay()
	{
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.YEAR, mYear);
		mCalendar.set(Calendar.MONTH, mMonth);
		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
		CharSequence newDateStr = android.text.format.DateFormat.format("MM/dd/yyyy", mCalendar.getTime());
		if (AlarmType.getSelectedItemPosition() == 1)
			AlarmDate.setText(newDateStr);
		else
		{
			AlarmDate.setText(items[choice]);
		}
	}

	/**
	 * Fills in Alarm from the form, stores it and schedules it. Any exception is swallowed, so a
	 * failed save simply returns to the list.
	 */
	private void AddNewAlarm()
	{
		try
		{

			// New ids start at 100 and go one past the last, as the list comes ordered by id, so
			// they stay unique after a delete.
			Alarm.Alarmid = mAlarms.isEmpty() ? 100 : mAlarms.get(mAlarms.size() - 1).Alarmid + 1;
			Alarm.AlarmName = AlarmName.getText().toString();
			Alarm.AlarmType = AlarmType.getSelectedItemPosition();
			// The label texts are joined with one space. A reminder then reads like "MM/dd/yyyy
			// hh:mm aa" and a daily alarm like "Mon-Fri 07:30 AM".
			Alarm.AlarmDateTime = AlarmDate.getText().toString() + " " + AlarmTime.getText().toString();
			// The alarm is stored before it is scheduled, so a scheduling failure caught inside
			// scheduleAlarm() still leaves it in the list.
			BusGeneral.InsertAlarm(Alarms.this, Alarm);
			scheduleAlarm(Alarm);
		}
		catch (Exception ex)
		{

		}
	}

	/**
	 * Works out the next time the alarm should ring and sets a one-shot RTC_WAKEUP alarm for it.
	 * The broadcast carries the alarm's extras to AReceiver. Parse or scheduling errors are
	 * logged.
	 */
	void scheduleAlarm(Alarmslist alarm)
	{
		try
		{
			Date date;
			Calendar alarmtime;
			// This pattern matches the label text from updateDisplay and updatetimeDisplay.
			SimpleDateFormat dtfmt = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
			String CurrentDate = DateFormat.format("MM/dd/yyyy", new Date()).toString();
			if (alarm.AlarmType == 1)
			{
				// A reminder keeps its exact date and time, and a past time is not moved forward.
				date = dtfmt.parse(alarm.AlarmDateTime);
				alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
			}
			else
			{
				// Daily alarms are stored as "<days> <time>", e.g. "Mon-Fri 07:30 AM"
				date = dtfmt.parse(CurrentDate + " " + alarm.AlarmDateTime.substring(8));
				alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
				// A time already past today rings first on the next day.
				if (alarmtime.before(Calendar.getInstance()))
					alarmtime.add(Calendar.DATE, 1);
				// Date.getDay() gives 0 for Sunday and 6 for Saturday. For Mon-Fri, a Sunday moves
				// 1 day and a Saturday moves 2 days, both landing on Monday. A Friday 8 AM save
				// for 7 AM rolls to Saturday, then on to Monday.
				if (alarm.AlarmDateTime.substring(0, 7).equals("Mon-Fri"))
				{
					if (alarmtime.getTime().getDay() == 0)
					{
						alarmtime.add(Calendar.DATE, 1);
					}
					else if (alarmtime.getTime().getDay() == 6)
					{
						alarmtime.add(Calendar.DATE, 2);
					}
				}
				else if (alarm.AlarmDateTime.substring(0, 7).equals("Mon-Sat"))
				{
					// Mon-Sat shifts only Sunday, by one day to Monday; Mon-Sun never shifts.
					if (alarmtime.getTime().getDay() == 0)
					{
						alarmtime.add(Calendar.DATE, 1);
					}
				}
			}
			Calendar cal = Calendar.getInstance();
			// Milliseconds until the alarm rings, shown as a bare number in the toast.
			long diff = (alarmtime.getTimeInMillis() - cal.getTimeInMillis());
			Toast.makeText(Alarms.this, diff + "", Toast.LENGTH_SHORT).show();

			Intent intent = new Intent(this, AReceiver.class);
			intent.putExtra("Alarm_Id", alarm.Alarmid);
			intent.putExtra("Alarm_Type", alarm.AlarmType);
			intent.putExtra("Alarm_Tone", alarm.AlarmBell);
			if (alarm.AlarmType == 0)
			{
				// Daily alarms also send their time and day range split apart, cut at the same
				// offsets as items uses.
				intent.putExtra("Alarm_Time", alarm.AlarmDateTime.substring(8));
				intent.putExtra("Alarm_Days", alarm.AlarmDateTime.substring(0, 7));
			}
			// Alarmid doubles as the request code, so each saved alarm gets its own PendingIntent
			// and scheduling one does not replace another with a different id; FLAG_UPDATE_CURRENT
			// gives a reused id this alarm's extras.
			PendingIntent sender = PendingIntent.getBroadcast(this, alarm.Alarmid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// cal plus diff equals alarmtime's own millis, so the alarm fires at the computed
			// moment.
			am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() + diff, sender);

		}
		catch (Exception ex)
		{
			Log.e(TAG, "ERROR IN CODE:" + ex.toString());
		}

	}

	/**
	 * Builds a row per alarm from the list passed in; a new row is inflated on every call.
	 */
	class AlarmsListAdapter extends ArrayAdapter<Alarmslist>
	{
		Context ctx = null;
		View RowItem = null;
		LayoutInflater inflater = null;
		TextView Alarmname, Alarmday,Alarmtime,Alarmtimeleft;
		
		ImageView img = null;

		public AlarmsListAdapter(Context context, int resource, int textViewResourceId, List<Alarmslist> di)
		{
			super(context, resource, textViewResourceId, di);
			ctx = context;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			try
			{
				RowItem = inflater.inflate(R.layout.alarmitem, parent, false);
				Alarmname = (TextView) RowItem.findViewById(R.id.txtalarmname);
				Alarmname.setText(getItem(position).AlarmName);
				Alarmtimeleft = (TextView) RowItem.findViewById(R.id.txtalarmtimeleft);
				// The status line shows "Alarm Active" or "Alarm Removed", taken from AlarmStatus.
				if(getItem(position).AlarmStatus)
					Alarmtimeleft.setText("Alarm Active");
				else
					Alarmtimeleft.setText("Alarm Removed");
				Alarmday = (TextView) RowItem.findViewById(R.id.txtalarmday);
				Alarmtime = (TextView) RowItem.findViewById(R.id.TxtAlarmtime);

				// For a reminder, the first 10 characters are the date, and the time part begins
				// at the joining space.
				if(getItem(position).AlarmType==1)
				{
					String dtm = getItem(position).AlarmDateTime;
					Alarmday.setText("Date: "+dtm.substring(0, 10));
					Alarmtime.setText("Time: "+dtm.substring(10));
				}
				else
				{
					// For a daily alarm, the first 7 characters are the day range, and the space
					// at index 7 is skipped.
					String dtm = getItem(position).AlarmDateTime;
					Alarmday.setText("Date: "+dtm.substring(0, 7));
					Alarmtime.setText("Time: "+dtm.substring(8));
					
				}
			}
			catch (Exception ex)
			{
				// On a failure it shows the error and returns convertView in place of a new row.
				Toast.makeText(Alarms.this, ex.toString(), Toast.LENGTH_LONG).show();
				return convertView;
			}
			return RowItem;
		}
		/**
		 * Parses reminder-format text and gives the time left until it as formatTime text; an
		 * unparsable input gives "".
		 */
		String timeDiff(String inpt)
		{
			String strTimediff = "";
			try
			{
				Date date;
				Calendar alarmtime;
				SimpleDateFormat dtfmt = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
				
				date = dtfmt.parse(inpt);
				alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
				
				Calendar cal = Calendar.getInstance();
				long diff = (alarmtime.getTimeInMillis() - cal.getTimeInMillis());
			
				strTimediff = formatTime(diff);				
			}
			catch (Exception e)
			{
				
			}
			return strTimediff;
		}
		/**
		 * Truncates to whole minutes and shows "0h 0m" for a negative span. For example, 5,400,000
		 * ms is 5400 s, which is 90 min, shown as "1h 30m".
		 */
		public String formatTime(long timeInMilliSeconds){
			if(timeInMilliSeconds<0)
				return "0h 0m";
			long seconds = timeInMilliSeconds / 1000;
			long minutes = seconds / 60;
			long hours = minutes / 60;
			minutes = minutes % 60;
			return hours+"h "+minutes+"m";
    }


	}

	/**
	 * Acts on messages whose obj is one of two command strings; any other message is ignored.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.obj.equals("INVALIDATEALARMLIST"))
		{
			showAlarmList();
		}
		else if (msg.obj.equals("STREAM_ALARM"))
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(Alarms.this);
			builder.setTitle("Alarm Alert");
			builder.setMessage("Are you sure you want to exit?").setCancelable(false).setPositiveButton("Close", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});

			final AlertDialog Alarmalert = builder.create();
			Alarmalert.show();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

	}
}
