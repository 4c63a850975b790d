/*
 * Runs a stopwatch screen. The start button's own label holds the running state. The lap button
 * appends the current reading to a growing text list, and reset stops the watch, resets it and
 * clears the laps. A background Timer samples the stopwatch every 100 ms and passes each reading
 * through a main-thread Handler to the time view. Ads start loading on create, and a loaded
 * interstitial is shown when back is pressed.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Timer;
import java.util.TimerTask;

public class StopWatchDisplay extends Activity {

	private StopWatch mStopWatch;
	private Button mStartButton;
	private Button mSplitButton;
	private Button mResetButton;

	/**
	 * Message codes for mHandler; the timer only ever posts UPDATE_TIME, with the display string
	 * as obj.
	 */
	private static final int UPDATE_TIME = 1;
	private static final int UPDATE_STATE = 2;
	private TextView mState = null;
	private TextView mTime = null;
	int lapNo = 0;
	String lapText = "";
	Timer displayTimer;
	LinearLayout lapPanel;
	TextView TextlapNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID",true);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stopwatchdisplay);

		StartAppAd.showSlider(this); 
		
		// The interstitial starts loading here so that onBackPressed can show it once isLoaded
		// reports true.
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);

		mStartButton = (Button) findViewById(R.id.BtnStartStopwatch);

		mSplitButton = (Button) findViewById(R.id.Btnlap);
		
		mTime = (TextView) findViewById(R.id.txtstopwatch);

		mStopWatch = new StopWatch();

		mStartButton.setOnClickListener(new View.OnClickListener() {

			

			public void onClick(View v) {
				// The label is the state: "Start" means stopped and "Stop" means running, and laps
				// are enabled only while running.
				String action = mStartButton.getText().toString();
				if (action.endsWith("Start")) {
					mStopWatch.running();
					mStartButton.setText("Stop");
					mSplitButton.setEnabled(true);
				} else if (action.endsWith("Stop")) {
					mStopWatch.stopped();
					mStartButton.setText("Start");
					mSplitButton.setEnabled(false);
				}

			}
		});

		lapPanel=(LinearLayout)findViewById(R.id.LinearLayoutlappanel);
		TextlapNo=(TextView)findViewById(R.id.TextlapNo);

		mSplitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Laps build up as one text block; the second press adds "Lap 2 : " plus the
				// current display and a newline.
				lapNo=lapNo+1;
				lapText=lapText+"Lap "+lapNo+" : "+ mStopWatch.getDisplay()+"\n";
				TextlapNo.setText(lapText);
				TextlapNo.invalidate();
				
			}
		});

		mResetButton=(Button)findViewById(R.id.Bunresetstopwatch);
		mResetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String action = mStartButton.getText().toString();
				// A running watch is stopped first, so the label and lap button are back in the
				// stopped state before the reset.
				if (action.endsWith("Stop")) {
					mStopWatch.stopped();
					mStartButton.setText("Start");
					mSplitButton.setEnabled(false);
				}

				mStopWatch.reset();
				lapNo = 0;
				lapText="";
				TextlapNo.setText(lapText);
				TextlapNo.invalidate();
				}
			
		});

		// TimerTask runs on the Timer's own thread, so each reading is sent through mHandler
		// rather than written to mTime directly; the first one fires after 100 ms.
		displayTimer = new Timer();
		displayTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				mHandler.sendMessage(mHandler.obtainMessage(UPDATE_TIME,
						mStopWatch.getDisplay()));
				}

		}, 100, 100);

	}
	
	
	private InterstitialAd interstitial;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the timer thread; without it, readings would keep being posted after
		// the screen is destroyed.
		displayTimer.cancel();
	}
	
	@Override
	public void onBackPressed() {
	   super.onBackPressed();
	   // super.onBackPressed runs first; the ad is shown only if loading has finished, otherwise
	   // nothing more happens.
	   if (interstitial.isLoaded()) {
		   Log.i("loaded", "loaded");
			     interstitial.show();
		}
	}


	/**
	 * Created during construction on the main thread, so handleMessage runs there; msg.obj must be
	 * a String.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case UPDATE_TIME:
				mTime.setText((String) msg.obj);
				break;
			case UPDATE_STATE:
				mState.setText((String) msg.obj);
				break;
			default:
				super.handleMessage(msg);
			}

		}
	};

}
