package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * AlarmRset class provides an interface for
 * editing an existing alarm and scheduling it again.
 *
 */
public class AlarmRset extends Activity implements Handler.Callback {
	/**
	 * The spinner position is the stored AlarmType: 0 is a daily alarm, 1 is a reminder.
	 */
	final String[] AlarmTypes = new String[] { "Daily Alarm", "Reminder" };
	// list holding the alarm loaded for the id passed in the intent
	private List<Alarmslist> mAlarms = null;
	// Alarm class object to Add/Update Alarms
	Alarmslist Alarm;
	static Context ctx;
	Handler mHandler = null;
	private static final String TAG = "Alarm ";
	static final int TIME_DIALOG_ID = 0;
	final int DATE_DIALOG_ID = 1;

	// xml widgets reference
	EditText AlarmName;
	Spinner AlarmType;
	Button AlarmTime;
	Button AlarmDate;
	Button btnAlarmSave;
	Button btnAlarmCancel;
	Button AlarmTone;
	Button AddnewAlarm;
	private ListView mListView;

	SubMenu sm;

	WindowManager wmanager;
	private int mYear;
	private int mMonth;
	private int mDay;
	private int mHour;
	private int mMinute;
	int choice;

	/**
	 * Daily alarms store one of these as the first 7 characters of AlarmDateTime, e.g. "Mon-Fri
	 * 07:30 AM".
	 */
	final CharSequence[] items = { "Mon-Fri", "Mon-Sat", "Mon-Sun" };
	String[] AlarmTones = { "Default" };
	private AdapterView.OnItemClickListener ListClickListner = null;
	private View.OnClickListener mOkClickListner = null;

	/**
	 * onCreate loads the alarm to edit, cancels its pending alarm and
	 * prepares the UI elements.
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addnewalarm);

		mHandler = new Handler(this);
		wmanager = getWindowManager();
		ctx = this;
		Bundle extras = getIntent().getExtras();
		// The id must match a stored alarm. The code reads only mAlarms.get(0), which throws here
		// on an empty list.
		mAlarms = BusGeneral.LoadAlarms(ctx, extras.getInt("Alarm_Id"));
		// Intent matching ignores extras, so an intent with no extras and the same request code
		// finds the scheduled PendingIntent and cancels it while the alarm is edited.
		Intent intent = new Intent(ctx, AReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(ctx,
				mAlarms.get(0).Alarmid, intent, 0);
		AlarmManager am = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
		am.cancel(sender);
		ShowAddAlarmView();
	}

	/**
	 * ShowAddAlarmView bind the predefined xml to the Activity.
	 * Here it gets all UI elements identifiers from xml and assigns event listeners to them
	 *
	 */
	public void ShowAddAlarmView() {
		try {
			Alarm = new Alarmslist();
			// The stored tone stays unless another is picked.
			Alarm.AlarmBell = mAlarms.get(0).AlarmBell;

			AlarmName = (EditText) findViewById(R.id.Editalarmname);
			AlarmName.setText(mAlarms.get(0).AlarmName);
			AlarmType = (Spinner) findViewById(R.id.Alarmtype);
			AlarmType.setAdapter(new ArrayAdapter<String>(this, R.layout.spnitem,
					AlarmTypes));

			AlarmType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					updateDisplay();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			AlarmType.setSelection(mAlarms.get(0).AlarmType);
			AlarmTime = (Button) findViewById(R.id.AlarmTime);
			String aTime = mAlarms.get(0).AlarmDateTime;
			// updatetimeDisplay below replaces this text with the stored time.
			AlarmTime.setText(aTime.substring(10, aTime.length()));
			AlarmTime.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(TIME_DIALOG_ID);
				}
			});

			Calendar c = Calendar.getInstance();
			// The stored time is the last 8 characters, "hh:mm aa", of either form.
			c.setTime(new SimpleDateFormat("hh:mm aa").parse(aTime.substring(aTime.length() - 8)));
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);

			// display the stored time
			updatetimeDisplay();

			AlarmDate = (Button) findViewById(R.id.AlarmDate);
			String aDate = mAlarms.get(0).AlarmDateTime;
			// For reminders the first 10 characters are the "MM/dd/yyyy" date. updateDisplay below
			// replaces this text.
			AlarmDate.setText(aDate.substring(0, 10));
			AlarmDate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reminders pick a calendar date. Daily alarms pick one of the day sets in
					// items.
					if (AlarmType.getSelectedItemPosition() == 1) {
						showDialog(DATE_DIALOG_ID);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AlarmRset.this);
						builder.setTitle("Select Days");
						// The list checks choice, the stored day set or the last pick, which Ok
						// writes.
						builder
								.setSingleChoiceItems(items, choice,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int item) {
												choice = item;
											}
										})
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												AlarmDate
														.setText(items[choice]);
											}
										});
						builder.show();
					}
				}
			});

			Calendar cd = Calendar.getInstance();
			// A reminder starts at its stored date; a daily alarm, which has none, at today.
			if (mAlarms.get(0).AlarmType == 1)
				cd.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(aDate.substring(0, 10)));
			mYear = cd.get(Calendar.YEAR);
			mMonth = cd.get(Calendar.MONTH);
			mDay = cd.get(Calendar.DAY_OF_MONTH);

			// display the stored date or day set
			updateDisplay();
			AlarmTone = (Button) findViewById(R.id.alarmtone);
			AlarmTone.setText("Default");
			AlarmTone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent in = new Intent(
							RingtoneManager.ACTION_RINGTONE_PICKER);
					// The result is read without checking this request code. A cancelled picker
					// gives null data, which is caught there.
					startActivityForResult(in, 1);
				}
			});

			// Add Event Listener to Save Button
			btnAlarmSave = (Button) findViewById(R.id.BtnalarmSave);
			btnAlarmSave.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A failed save shows its error and keeps the form.
					if (!updateAlarm())
						return;
					Intent newIntent = new Intent(AlarmRset.this, Alarms.class);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AlarmRset.this.startActivity(newIntent);
				}
			});

			// Add Event Listener to Cancel Button
			btnAlarmCancel = (Button) findViewById(R.id.btnalarmcancel);
			btnAlarmCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AlarmRset.this.onBackPressed();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * updatetimeDisplay sets the time according to the value
	 * set by time picker
	 *
	 */
	private void updatetimeDisplay() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.HOUR_OF_DAY, mHour);
		mCalendar.set(Calendar.MINUTE, mMinute);
		// Gives 12-hour text, e.g. 19:05 becomes "07:05 PM", matching the "hh:mm aa" parse pattern
		// used when scheduling.
		CharSequence newTimeStr = DateFormat.format("hh:mm aa", mCalendar
				.getTime());
		AlarmTime.setText(newTimeStr);
	}

	/**
	 * pads a number to two digits
	 *
	 */
	private static String pad(int c) {
		// Example: 7 gives "07" and 12 gives "12". Negative numbers also get a "0" prefix, e.g. -3
		// gives "0-3".
		return c >= 10 ? String.valueOf(c) : "0" + String.valueOf(c);
	}

	// the callback received when the user "sets" the time in the dialog
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updatetimeDisplay();
		}
	};

	/**
	 * creates the time picker or date picker dialog
	 *
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;
		switch (id) {
		case TIME_DIALOG_ID:
			// false selects a 12-hour picker.
			d = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute,
					false);
			break;
		case DATE_DIALOG_ID:
			d = new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// An unknown id returns null.
		return d;
	}

	/**
	 * stores the ringtone picked by the user
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Uri uri = data
					.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			Alarm.AlarmBell = uri.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * updateDisplay method upadte the display
	 * whenever the Date is picked from datepicker
	 *
	 */
	private void updateDisplay() {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.set(Calendar.YEAR, mYear);
		mCalendar.set(Calendar.MONTH, mMonth);
		mCalendar.set(Calendar.DAY_OF_MONTH, mDay);

		CharSequence newDateStr = DateFormat.format("MM/dd/yyyy", mCalendar
				.getTime());
		// Branches on the spinner's type, as the date button does.
		if (AlarmType.getSelectedItemPosition() == 1) {
			AlarmDate.setText(newDateStr);
		} else {
			// If none of the three day sets match, choice keeps its previous value, which starts
			// at 0.
			if (mAlarms.get(0).AlarmDateTime.substring(0, 7).equals("Mon-Fri")) {
				choice = 0;
			}
			if (mAlarms.get(0).AlarmDateTime.substring(0, 7).equals("Mon-Sat")) {
				choice = 1;
			}
			if (mAlarms.get(0).AlarmDateTime.substring(0, 7).equals("Mon-Sun")) {
				choice = 2;
			}
			AlarmDate.setText(items[choice]);
		}
	}

	// the callback received when the user "sets" the Date in the dialog
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/**
	 * updateAlarm method update the alarm in database
	 * and schedules it again; answers whether that got through
	 *
	 */
	private boolean updateAlarm() {
		try {
			Alarm.Alarmid = mAlarms.get(0).Alarmid;
			Alarm.AlarmName = AlarmName.getText().toString();
			Alarm.AlarmType = AlarmType.getSelectedItemPosition();

			// Reminders become "MM/dd/yyyy hh:mm aa" and daily alarms "Mon-Fri hh:mm aa".
			// scheduleAlarm() and AlarmAlert parse these by fixed offsets.
			Alarm.AlarmDateTime = AlarmDate.getText().toString() + " "
					+ AlarmTime.getText().toString();
			// The database is updated before scheduling. An exception that reaches here is shown.
			BusGeneral.UpdateAlarm(this, Alarm);
			scheduleAlarm(Alarm);
			return true;
		} catch (Exception e) {
			Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			return false;
		}
	}

	/**
	 * schedules the next occurrence of the alarm with the alarmmanager
	 *
	 */
	void scheduleAlarm(Alarmslist alarmItem) {
		Calendar alarmtime;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"MM/dd/yyyy hh:mm aa");
			String d = DateFormat.format("MM/dd/yyyy", new Date()).toString();
			if (alarmItem.AlarmType == 1) {
				Date date = dateFormat.parse(alarmItem.AlarmDateTime);
				alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
			} else {
				// daily alarms hold "<days> <time>"; take today's date with the alarm time
				d += " " + alarmItem.AlarmDateTime.substring(8);
				Date date = dateFormat.parse(d);
				alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
				// A time already past today rings first on the next day.
				if (alarmtime.before(Calendar.getInstance()))
					alarmtime.add(Calendar.DAY_OF_MONTH, 1);
				// Sunday (0) moves 1 day and Saturday (6) moves 2 days, so both land on Monday.
				if (alarmItem.AlarmDateTime.substring(0,7).equals("Mon-Fri")) {
					if (alarmtime.getTime().getDay() == 0) {
						alarmtime.add(Calendar.DAY_OF_MONTH, 1);
					} else if (alarmtime.getTime().getDay() == 6) {
						alarmtime.add(Calendar.DAY_OF_MONTH, 2);
					}
				}

				else if (alarmItem.AlarmDateTime.substring(0,7).equals("Mon-Sat")) {
					if (alarmtime.getTime().getDay() == 0) {
						alarmtime.add(Calendar.DAY_OF_MONTH, 1);
					}
				}

			}
			// A reminder already past gives a negative diff, and AlarmManager fires such an alarm
			// at once.
			Calendar cal = Calendar.getInstance();
			long diff = alarmtime.getTimeInMillis() - cal.getTimeInMillis();
			Toast.makeText(this, diff + "", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, AReceiver.class);
			intent.putExtra("Alarm_Id", alarmItem.Alarmid);
			intent.putExtra("Alarm_Type", alarmItem.AlarmType);
			intent.putExtra("Alarm_Tone", alarmItem.AlarmBell);
			// Reminders carry no Alarm_Time or Alarm_Days. AlarmAlert reads those only for type 0.
			if (alarmItem.AlarmType == 0)
			{
				intent.putExtra("Alarm_Time", alarmItem.AlarmDateTime
						.substring(8));
				intent.putExtra("Alarm_Days", alarmItem.AlarmDateTime
						.substring(0,7));
			}

			// FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with the same
			// id and component.
			PendingIntent sender = PendingIntent.getBroadcast(this,
					alarmItem.Alarmid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, cal
					.getTimeInMillis()
					+ diff, sender);
		} catch (Exception e) {
			Log.e(TAG, "ERROR IN CODE:" + e.toString());
		}
	}

	/**
	 * Creates and initializes database which is provided in
	 * raw resource folder of the project.
	 *
	 */
	public void CreateDbFile() {
		// Copies the raw clockdb into the app's databases directory only when the file is absent
		// or its stored version differs from VersionName.
		InputStream fis;
		fis = getResources().openRawResource(R.raw.clockdb);
		int BUFFER = 2048;
		byte data[] = new byte[BUFFER];
		int count;
		File dbFile = new File("/data/data/" + getPackageName()
				+ "/databases/clockdb.db");
		String VersionName = "1.0.0";
		File parentDir = dbFile.getParentFile();
		// mkdir creates only the last directory level.
		if (!parentDir.exists()) {
			parentDir.mkdir();
		}
		if (dbFile.exists()) {
			try {
				// If the version lookup throws, the existing file is kept.
				String dbVersion = BusGeneral.getVersionInfo(this);
				if (!dbVersion.equalsIgnoreCase(VersionName)) {
					dbFile.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!dbFile.exists()) {
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(dbFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);
			// Without the output file (fos null) nothing is copied and no version is recorded.
			if (fos != null)
			try {
				// read returns -1 at end of stream. The last chunk may be shorter than BUFFER,
				// hence count.
				while ((count = fis.read(data, 0, BUFFER)) != -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
				// The version is recorded only after every byte is written and the stream closed.
				// A failed copy leaves the stored version unchanged.
				BusGeneral.setVersionInfo(this, VersionName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * It fulfills the contract of callback method
	 *
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// A null msg.obj throws here. Returning false leaves the message unconsumed, so the
		// Handler's own handleMessage also runs.
		if (msg.obj.equals("INVALIDATEALARMLIST")) {

		} else if (msg.obj.equals("STREAM_ALARM")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alarm Alert");
			builder.setMessage("Are you sure you want to exit?").setCancelable(
					false).setPositiveButton("Close",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog Alarmalert = builder.create();
			Alarmalert.show();
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * AlarmsListAdapter class is an nested class .
	 * It defined to acts as a UI viewer of the alarms list.
	 *
	 */
	class AlarmsListAdapter extends ArrayAdapter<Alarmslist> {
		Context ctx = null;
		View RowItem = null;
		TextView Alarmname;
		TextView Alarmtimeleft;
		TextView Alarmday;
		TextView Alarmtime;
		LayoutInflater inflater = null;
		ImageView img = null;

		public AlarmsListAdapter(Context context, int resource,
				int textViewResourceId, List<Alarmslist> objects) {
			super(context, resource, textViewResourceId, objects);
			ctx = context;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String dtm;
			String tm;
			try {
				// A new row is inflated on every call, and convertView is not reused.
				RowItem = inflater.inflate(R.layout.alarmitem, parent, false);
				Alarmname = (TextView) RowItem.findViewById(R.id.txtalarmname);
				Alarmname.setText(this.getItem(position).AlarmName);
				Alarmtimeleft = (TextView) RowItem
						.findViewById(R.id.txtalarmtimeleft);
				Alarmtimeleft.setText("Time Left: ( "
						+ timeDiff(this.getItem(position).AlarmDateTime) + " )");
				Alarmday = (TextView) RowItem.findViewById(R.id.txtalarmday);
				dtm = this.getItem(position).AlarmDateTime;
			    Alarmday.setText("Date: " + dtm.substring(0, 10));
				
				Alarmtime = (TextView) RowItem
						.findViewById(R.id.TxtAlarmtime);
				tm = this.getItem(position).AlarmDateTime;
				// substring(10) keeps the leading space, e.g. " 07:30 AM".
				Alarmtime.setText("Time: " + tm.substring(10, tm.length()));
			} catch (Exception e) {
				Toast toast = Toast.makeText(AlarmRset.this, e.toString(),
						Toast.LENGTH_LONG);
				toast.show();
				return convertView;
			}
			return RowItem;
		}

		// function to get aprroximate time left to fire off the alarm
		String timeDiff(String alarmDateTime) {
			String timeLeft = "";
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MM/dd/yyyy hh:mm aa");

				Date date = dateFormat.parse(alarmDateTime);
				Calendar alarmtime = Calendar.getInstance();
				alarmtime.setTime(date);
				Calendar cal = Calendar.getInstance();
				long diff = alarmtime.getTimeInMillis() - cal.getTimeInMillis();
				timeLeft = formatTime(diff);
			} catch (Exception e) {

			}
			return timeLeft;
		}

		// function to get aprroximate time left to fire off the alarm in
		// required format
		public String formatTime(long millis) {
			String output = "0h 0m";
			// A past alarm (negative millis) shows "0h 0m".
			if (millis < 0) {
			} else {
				// Example: 5,430,000 ms is 5430 s, which is 90 min, giving "1h 30m". Seconds are
				// not shown.
				long seconds = millis / 1000;
				long minutes = seconds / 60;
				long hours = minutes / 60;

				minutes = minutes % 60;

				output = hours + "h " + minutes + "m";
			}
			return output;
		}
	}

	// receiver that takes no action
	private BroadcastReceiver sentReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context c, Intent i) {
		}
	};
}
