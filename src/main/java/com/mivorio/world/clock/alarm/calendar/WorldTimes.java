/*
 * Lists the time zones read from an XML resource, each row giving the zone's display name and the
 * current wall-clock time there. On create it starts loading an interstitial ad and builds the
 * list. getZones walks the parser over the entries, and addItem turns each zone id into a
 * formatted time by adding that zone's current offset to the GMT clock. The adapter then inflates
 * one row per entry. The times are computed once when the list is built, and back press shows the
 * interstitial if it has loaded.
 */
package com.mivorio.world.clock.alarm.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WorldTimes extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.worldtime);
		
		interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();

	    // Begin loading your interstitial.
	    interstitial.loadAd(adRequest);

		loadWorldTimes();
	}

	private static final String KEY_ID = "id";
	private static final String KEY_DISPLAYNAME = "name";
	private static final String KEY_GMT = "gmt";
	private static final String KEY_OFFSET = "offset";

	private static final int HOURS_24 = 24 * 60 * 60 * 1000;
	private static final int HOURS_1 = 60 * 60 * 1000;
	private static final int HOURS_HALF = 30 * 60 * 1000;

	private static final int MENU_ALPHABETICAL = Menu.FIRST;
	private static final int MENU_TIMEZONE = Menu.FIRST + 1;

	private static final String TAG = "ZoneList";
	private static final String XMLTAG_TIMEZONE = "timezone";

	/** Formatting used for the current time next to each time zone */
	private static final String SelectedDateFormat = "E, MMMM dd, yyyy h:mmaa";

	private ListView mListView;
	
	private InterstitialAd interstitial;
	
	@Override
	public void onBackPressed() {
	   super.onBackPressed();
	   if (interstitial.isLoaded()) {
		   Log.i("loaded", "loaded");
			     interstitial.show();
		}
	}

	private void loadWorldTimes() {
		// The parsed list is kept in myData and given to the adapter, which reads it by position.
		myData = getZones();
		mListView = (ListView) findViewById(R.id.listworldtimes);
		WorldTimeListAdapter adapter = new WorldTimeListAdapter(this, 0, 0,
				myData);

		mListView.setAdapter(adapter);
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});
	}

	List<worldtimelist> myData;

	private List<worldtimelist> getZones() {

		List<worldtimelist> myData = new ArrayList<worldtimelist>();

		// One instant is used for every entry, so each zone's offset, including any
		// daylight-saving change, is looked up for the same moment.
		long date = Calendar.getInstance().getTimeInMillis();

		try {
			XmlResourceParser xrp = getResources().getXml(R.xml.timezones);
			// Skips to the first start tag, the root; the next() after it steps inside the root.
			while (xrp.next() != XmlPullParser.START_TAG) {
				continue;
			}
			xrp.next();
			// Each pass handles one child element; the loop ends when the current event is an end
			// tag, which is the root's closing tag.
			while (xrp.getEventType() != XmlPullParser.END_TAG) {
				while (xrp.getEventType() != XmlPullParser.START_TAG) {
					// If the document ends while looking for the next element, the entries
					// gathered so far are returned.
					if (xrp.getEventType() == XmlPullParser.END_DOCUMENT) {
						return myData;
					}
					xrp.next();
				}
				if (xrp.getName().equals(XMLTAG_TIMEZONE)) {
					// The id is read from the first attribute by position, not by name, so it must
					// come first; nextText reads the display name and leaves the parser on the
					// element's end tag.
					String id = xrp.getAttributeValue(0);
					String displayName = xrp.nextText();
					myData.add(addItem(id, displayName, date));
				}
				// For timezone entries this loop does nothing, since nextText already stopped on
				// the end tag; any other element is skipped up to its first end tag, and next()
				// then moves past it.
				while (xrp.getEventType() != XmlPullParser.END_TAG) {
					xrp.next();
				}
				xrp.next();
			}
			xrp.close();
		} catch (XmlPullParserException xppe) {
			Log.e(TAG, "Ill-formatted timezones.xml file");
		} catch (java.io.IOException ioe) {
			Log.e(TAG, "Unable to read timezones.xml file");
		}

		return myData;
	}

	/**
	 * @param id     the time zone identifier, as used by {@link TimeZone}
	 * @param displayName the name of the time zone, to be displayed on-screen
	 */
	protected worldtimelist addItem(String id, String displayName, long date) {
		worldtimelist item = null;
		// When any step throws, the stack trace is printed and null is returned instead of an
		// item.
		try {

			item = new worldtimelist();
			TimeZone tz = TimeZone.getTimeZone(id);
			// The offset in milliseconds includes daylight saving at that instant; a zone at -4:30
			// gives -16200000.
			int offset = tz.getOffset(date);
			Calendar cal = Calendar.getInstance();

			item.CityName = displayName;

			String GMTTime = cal.getTime().toGMTString();
			// toGMTString gives "d mon yyyy hh:mm:ss GMT"; keeping from two characters before the
			// first colon to two after the last leaves "hh:mm:ss", for example "14:07:09".
			GMTTime = GMTTime.substring(GMTTime.indexOf(":") - 2,
					GMTTime.lastIndexOf(":") + 2);

			String[] timestr = GMTTime.split(":");

			// Sign and magnitude are split so that hours and minutes truncate toward zero
			// together: -16200000 gives absOffset 16200000, min 270 % 60 = 30, TzHours 4 * -1 = -4
			// and TZMin -30.
			int absOffset = Math.abs(offset);

			int opr = (offset < 0) ? -1 : 1;
			int min = (absOffset / 60000);
			min = min % 60;

			int GMTHours = Integer.parseInt(timestr[0]);
			int GMTMin = Integer.parseInt(timestr[1]);
			int GMTSec = Integer.parseInt(timestr[2]);

			int TzHours = absOffset / HOURS_1 * opr;
			int TZMin = min * opr;

			// The time fields are set to the GMT clock, on GMT's date, then the zone offset is
			// added. add carries over into the date.
			Calendar worldtime = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			// GMT hours are in 24-hour form
			worldtime.set(Calendar.HOUR_OF_DAY, GMTHours);
			worldtime.set(Calendar.MINUTE, GMTMin);
			worldtime.set(Calendar.SECOND, GMTSec);

			// For example, 14:07:09 GMT with -4 hours and -30 minutes becomes 09:37:09.
			worldtime.add(Calendar.HOUR, TzHours);
			worldtime.add(Calendar.MINUTE, TZMin);

			// The calendar's own fields are that zone's wall time.
			CharSequence newTimeStr = DateFormat.format(SelectedDateFormat,
					worldtime);

			
			item.CityTime = newTimeStr.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			item = null;
		}
		return item;
	}

	/**
	 * Builds each row from the worldtimelist item at that position, showing CityName and CityTime.
	 */
	class WorldTimeListAdapter extends ArrayAdapter<worldtimelist> {

		Context ctx = null;
		View RowItem = null;
		LayoutInflater inflater = null;
		TextView txtcityname;
		TextView txttcitytime;
		DigitalClock wtClock;

		public WorldTimeListAdapter(Context context, int resource,
				int textViewResourceId, List<worldtimelist> objects) {

			super(context, resource, textViewResourceId, objects);

			ctx = context;
			inflater = getLayoutInflater();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Get the current item from ListView
			try {
				// A fresh row is inflated on every call; the convertView passed in is not reused,
				// only replaced with the new row.
				RowItem = inflater.inflate(R.layout.worldtimelistitems, parent,
						false);


				txtcityname = (TextView) RowItem.findViewById(R.id.txtcityname);
				txtcityname.setText(getItem(position).CityName);

				txttcitytime = (TextView) RowItem
						.findViewById(R.id.txttcitytime);
				txttcitytime.setText(getItem(position).CityTime);

				convertView = RowItem;
			} catch (Exception ex) {
				Toast.makeText(WorldTimes.this, ex.toString(), Toast.LENGTH_LONG)
						.show();

			}
			return convertView;
		}
	}

}
