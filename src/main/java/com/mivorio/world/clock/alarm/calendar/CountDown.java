/*
 * Count-down timer screen with a duration picker, a Start/Stop toggle, a Reset button, a progress
 * bar and ad views. The Set Time dialog writes TIMEOUT and rebuilds Cdtimer through countdown().
 * Start and Reset start or cancel that timer, and its callbacks update the text and bar each
 * second and restore the buttons when it ends. The start flag records whether Cdtimer is running,
 * and the click handlers branch on it. TIMEOUT is static, so the last picked length carries over
 * to later instances of this activity in the same process.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class CountDown extends Activity implements Handler.Callback {
	Handler mHandler;
	TextView mTextTimer,mTextm,mTexts;
	/**
	 * Length in milliseconds of the next countdown, replaced by the Ok handler of the Set Time
	 * dialog.
	 */
	static long TIMEOUT = 60000L;
	long elapsed;
	ProgressBar timerprogress;
	boolean start;
	Thread timer;
	Button BtnSetTimer, BtnStartTimer, BtnResetTimer;
	// The Set Time item of the default TIMEOUT, "1 Min"; then the last pick.
	int choice = 1;
	CountDownTimer Cdtimer;
	/**
	 * Tick period, so onTick runs about once per second.
	 */
	static final long INTERVAL = 1000;
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		StartAppAd.showSlider(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest interstitialRequest = new AdRequest.Builder().build();
		interstitial.loadAd(interstitialRequest);
		mHandler = new Handler(this);
		mTextTimer = (TextView) findViewById(R.id.txttimer);
		mTextTimer.setText(formatTime(TIMEOUT));
		timerprogress = (ProgressBar) findViewById(R.id.ProgressBar01);
		timerprogress.setProgress(0);
		// Cdtimer is built here, before any button is wired, so the click handlers and onDestroy
		// find a timer to start or cancel.
		countdown();
		BtnSetTimer = (Button) findViewById(R.id.btnSetTimer);
		BtnSetTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CharSequence[] items = { "30 Sec", "1 Min", "1.5 Min",
						"2 Min", "2.5 Min", "3 Min", "3.5 Min", "4 Min",
						"5 Min", "10 Min" };
				// A running timer is stopped first, so the old countdown does not keep ticking
				// after a new length is picked.
				if (start) {
					start = false;
					Cdtimer.cancel();
					BtnStartTimer.setText("Start");
					timerprogress.setProgress(0);

				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						CountDown.this);
				builder.setTitle("Set Time");
				// The dialog checks choice, the last pick, and Ok without a tap applies it.
				builder.setSingleChoiceItems(items, choice,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {

								choice = item;

							}
						}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the picked index to milliseconds, e.g. choice 4 ("2.5 Min") gives
						// 150000. An index outside 0 to 9 leaves TIMEOUT unchanged.
						switch (choice) {
						case 0:
							TIMEOUT = 30000;
							break;
						case 1:
							TIMEOUT = 60000;
							break;
						case 2:
							TIMEOUT = 90000;
							break;
						case 3:
							TIMEOUT = 120000;
							break;
						case 4:
							TIMEOUT = 150000;
							break;
						case 5:
							TIMEOUT = 180000;
							break;
						case 6:
							TIMEOUT = 210000;
							break;
						case 7:
							TIMEOUT = 240000;
							break;
						case 8:
							TIMEOUT = 300000;
							break;
						case 9:
							TIMEOUT = 600000;
							break;
						}
						mTextTimer.setText(formatTime(TIMEOUT));
						// This only builds a timer for the new length; it does not run until Start
						// is pressed.
						countdown();
					}
				});

				builder.show();
			}
		});
		BtnStartTimer = (Button) findViewById(R.id.BtnStartTimer);
		BtnStartTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start acts as a toggle. While running it cancels; while idle it starts, and Reset
				// is enabled only during a run.
				if (start) {
					BtnResetTimer.setEnabled(false);
					BtnSetTimer.setEnabled(true);
					start = false;
					Cdtimer.cancel();
					BtnStartTimer.setText("Start");
					

				} else {

					// CountDownTimer.start always counts from the full TIMEOUT. Stop followed by
					// Start therefore begins again from the full length instead of resuming.
					Cdtimer.start();
					BtnStartTimer.setText("Stop");
					start = true;
					BtnResetTimer.setEnabled(true);
					BtnSetTimer.setEnabled(false);
							
				}
			}
		});
		BtnResetTimer = (Button) findViewById(R.id.Btnreset);
		BtnResetTimer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset acts only while running. Calling start on the running timer moves its end
				// to now plus TIMEOUT, so the count begins again from full.
				if (start) {
					timerprogress.setProgress(0);
					Cdtimer.start();
					BtnStartTimer.setText("Stop");
					
				}
			}
		});
	}
	 @Override
	 public void onBackPressed() { 
	        super.onBackPressed();     
	          
	        // The interstitial is shown only if it has finished loading, and this runs after
	        // super.onBackPressed.
	        if (interstitial.isLoaded())
	        {   
	        	Log.i("loaded", "loaded");
	        interstitial.show();   
	      
	        }     
	    

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the views of a destroyed activity.
		Cdtimer.cancel();
	}

	private void countdown() {
		 Cdtimer  = new CountDownTimer(TIMEOUT, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				mTextTimer.setText(formatTime(millisUntilFinished));
				// Integer division, so progress moves in whole percents. With 45000 of 60000 ms
				// left, progress is 75 and the bar shows 25.
				int progress = (int) (100L * millisUntilFinished / TIMEOUT);
				 
				timerprogress.setProgress(100- progress);
			}

			@Override
			public void onFinish() {
				// Restores the same idle button state as pressing Stop. "Finished!" stays shown
				// until a new length is set.
				BtnResetTimer.setEnabled(false);
				BtnSetTimer.setEnabled(true);
				start = false;
				BtnStartTimer.setText("Start");
				mTextTimer.setText("Finished!");
				timerprogress.setProgress(0);
				
			}
		};

	}

	/**
	 * Example: 150000 ms gives 150 s, 2 min and 0 h, reduced to 30 s, 2 min and 0 h, so the result
	 * is "00 : 02 : 30". Milliseconds below a second are dropped, so 59999 shows "00 : 00 : 59".
	 */
	public String formatTime(long millis) {
		long seconds = millis / 1000;
		long minutes = seconds / 60;
		long hours = minutes / 60;
		seconds = seconds % 60;
		minutes = minutes % 60;
		hours = hours % 60;
		String secondsD = String.valueOf(seconds);
		String minutesD = String.valueOf(minutes);
		String hoursD = String.valueOf(hours);
		if (seconds < 10)
			secondsD = "0" + seconds;
		if (minutes < 10)
			minutesD = "0" + minutes;
		if (hours < 10)
			hoursD = "0" + hours;
		return hoursD + " : " + minutesD + " : " + secondsD;
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
