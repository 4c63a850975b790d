/*
 * Builds the app's main screen: it shows today's date, makes sure a database file copied from a
 * bundled resource is present, and hosts a circular swipe gallery of four clock layouts. Five
 * buttons each open another activity in a new task. The startApp ad object is created in onCreate
 * and shared by onResume, onPause and the exit dialog, so those paths rely on onCreate having run
 * first. Back presses go through a confirmation dialog, and every touch on the activity is passed
 * to the gallery.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class clockView extends Activity {

	/**
	 * These labels only set the adapter's item count (four); getView ignores them and inflates a
	 * layout instead.
	 */
	private final String[] mLabelArray = { "View1", "View2", "View3", "View4" };

	/**
	 * Indexed by gallery position modulo the array length.
	 */
	private final int[] mClockArray = { R.layout.clock1, R.layout.clock2,
			R.layout.clock3, R.layout.clock4 };

	private FlingGallery mGallery;
	public LayoutInflater mLayoutInflater;
	private LinearLayout ClockGalleryContainer;

   private StartAppAd startApp;
	 TextView date;
	
	 @Override
		protected void onResume() {
			super.onResume();
			// startApp was assigned in onCreate, which the lifecycle always runs before onResume.
			startApp.onResume();
		}

		@Override
		public void onBackPressed() {
			// The activity is not finished here; only the dialog's Yes button finishes it.
			confirmation_dialogue();
		}

		@Override
		protected void onPause() {
			super.onPause();
			startApp.onPause();
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 StartAppSDK.init(this,"YOUR_DEVELOPER_ID","YOUR_APP_ID", true);
		 StartAppAd.showSplash(this, savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clock);
		
		  AdView adView = (AdView)this.findViewById(R.id.adView);
		    AdRequest adRequest = new AdRequest.Builder().build();
		    adView.loadAd(adRequest);
		    
		    //StartApp ads
			 StartAppAd.showSlider(this);
			 startApp = new StartAppAd(this);
			 startApp.showAd();
		 	 startApp.loadAd();
	
		date = (TextView) findViewById(R.id.txtalarm);
		Calendar c = Calendar.getInstance();
		// The pattern gives an abbreviated weekday, the full month name, a two-digit day and a
		// four-digit year; the text is set once and not refreshed while the activity stays open.
		CharSequence strDate = DateFormat.format("E, MMMM dd, yyyy",
				c.getTime());
		date.setText(strDate);

		// Kept in a field because the adapter's getView below needs it.
		mLayoutInflater = getLayoutInflater();

		// create database for app
		CreateDbFile();

		// initialize FlingGallery
		ClockGalleryContainer = (LinearLayout) findViewById(R.id.mclockview);
		mGallery = new FlingGallery(this);

		mGallery.setPaddingWidth(5);

		mGallery.setAdapter(new ArrayAdapter<String>(this, // Context context
				android.R.layout.simple_list_item_1, // int textViewResourceId
				mLabelArray // T[] objects
		) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// A new view is inflated on every call because convertView is never reused; for
				// example, position 5 maps to index 1, so clock2 is shown.
				View v = mLayoutInflater.inflate(
						mClockArray[position % mClockArray.length], null);

				return v;
			}
		});

		
		// Flinging past the last view wraps around to the first.
		mGallery.setIsGalleryCircular(true);
		ClockGalleryContainer.addView(mGallery, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView btncalendar = (TextView) findViewById(R.id.btncalendar);
		btncalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(clockView.this,
						Calendars.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(intent);

			}

		});
		TextView btncountdown = (TextView) findViewById(R.id.btncountdown);
		btncountdown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(clockView.this,
						CountDown.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(intent);

			}

		});

		TextView btnstopwatch = (TextView) findViewById(R.id.btnstopwatch);
		btnstopwatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(clockView.this,
						StopWatchDisplay.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}

		});
		
		TextView  btnalarms = (TextView) findViewById(R.id.btnalarms);
		btnalarms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(clockView.this,
						Alarms.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}

		});
		TextView btnworldtime = (TextView) findViewById(R.id.btnworldtime);
		btnworldtime.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent(clockView.this,
						WorldTimes.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}

		});
		
	
	}

	
	/**
	 * Yes finishes the activity, and Cancel only closes the dialog.
	 */
	private void confirmation_dialogue()
	   {
		   final AlertDialog dlg = new AlertDialog.Builder(this).create();
		   dlg.setTitle("Caution"); 
		   dlg.setMessage( "Do you want to Exit");
		   dlg.setButton("Yes", new DialogInterface.OnClickListener(){
			   public void onClick(DialogInterface arg0, int arg1) {
				   // StartApp is told about the back press before the dialog closes and the
				   // activity finishes.
				   startApp.onBackPressed();
				   dlg.dismiss();
				   finish();
				
			   }});
		   dlg.setButton2("Cancel", new DialogInterface.OnClickListener(){
			   public void onClick(DialogInterface arg0, int arg1) {
				   dlg.dismiss();	
			   }});
		   dlg.show();
	   }
	/**
	 * Copies the bundled clockdb resource into the app's databases folder when it is missing or
	 * its stored version differs from versionName.
	 */
	public void CreateDbFile()
	{
		// Opened before any branch and closed at the end on every path, even when no copy happens.
		InputStream fis = this.getResources().openRawResource(R.raw.clockdb);

		BufferedOutputStream dest;
		int BUFFER = 2048;

		byte data[] = new byte[BUFFER];

		int count;

		File dbFile = getDatabasePath("clockdb.db");

		// Compared against the stored version, so changing this string forces a fresh copy on the
		// next launch.
		String versionName="1.0.0";	

		File parentDir = dbFile.getParentFile();
		if (!parentDir.exists()) 
		{ 
			// mkdir creates only the last directory level.
			parentDir.mkdir();
		} 


		// A stored version different from versionName deletes the file so the block below copies
		// it again; if the version lookup throws, the existing file is kept.
		if(dbFile.exists())
		{
			//check version and decide
			try 
			{
				String DB_Version = BusGeneral.getVersionInfo(this);
				if(!DB_Version.equalsIgnoreCase(versionName)) 
				{

					dbFile.delete();
				}

			} catch (Exception e1) 
			{
				e1.printStackTrace();
			}
		} 
		if (!dbFile.exists()) 
		{
			FileOutputStream  fos = null;
			try {
				fos = new FileOutputStream(dbFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Built even when fos is null, but it is only written inside the null guard below.
			dest = new BufferedOutputStream(fos, BUFFER);
			// Without the output file (fos null) nothing is copied and no version is recorded.
			if (fos != null)
			try 
			{
				// Copies in chunks of up to 2048 bytes; for example, a 5000-byte resource is
				// written as 2048, 2048 and 904 bytes before read returns -1.
				while ((count = fis.read(data, 0, BUFFER)) != -1) 
				{
					dest.write(data, 0, count);
				}

				dest.flush();
				dest.close();

				// The version is stored only after every byte has been written, flushed and
				// closed, so an IOException during the copy skips it.
				BusGeneral.setVersionInfo(this,versionName);	

			} catch (IOException e) 
			{
				e.printStackTrace();
			}
		} 
		try {
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		// The gallery's return value becomes the activity's answer for every touch event.
		return mGallery.onGalleryTouchEvent(event);
	}
}
