/*
 * Runs the app's single screen: a five-page ViewPager whose adapter builds the home, locations,
 * contacts, meetings and about fragments, each inflating the layout at its position in LAYOUTS.
 * onCreate publishes the activity, application context, content resolver, resources and fragment
 * manager in static fields. The nested fragments and dialogs read those statics instead of holding
 * their own references, so they rely on onCreate having run first. Page changes and onCreate send
 * Analytics screen views, and exception() forwards caught errors as non-fatal Analytics hits. The
 * home page holds back the phone-number upload until the privacy dialog is agreed to, and the time
 * picker and location dialog keep their results in static fields before asking another page to
 * redraw.
 */
package com.application.righttimezone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.analytics.tracking.android.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	private static final String TAG = "Kim Debug";
	/**
	 * Application context set in onCreate. getAppContext returns it, so every db call and toast in
	 * this class depends on onCreate having run.
	 */
	private static Context context;
	/**
	 * Holds the pager view looked up in onCreate. getview returns it, and getAppView() searches
	 * inside it.
	 */
	protected static View view;
	public static Activity activity;
	private static Resources resources;
	public static ContentResolver contentresolver;
	public static FragmentManager fManager;
	/**
	 * Latest dialog built by showLocationDialog; each call replaces it.
	 */
	public static AlertDialog alertDialog;
	/**
	 * TITLES, LAYOUTS and CLASSES are indexed by page position, so all three must keep the same
	 * order as the cases in SectionsPagerAdapter.getItem. WINDOWS is the page count and must not
	 * exceed their length.
	 */
	private static final String[] TITLES = { "Home", "Locations", "Contacts", "Meetings", "About" };
	private static final int WINDOWS = 5;
	public static int[] LAYOUTS = { R.layout.home, R.layout.locations, R.layout.contacts, R.layout.meetings, R.layout.about};
	private static String[] CLASSES = { "home", "locations", "contacts", "meetings", "about" };
	/**
	 * Starts at 0 and becomes 1 once TimePickerFragment.onTimeSet stores a chosen time.
	 */
	public static int selectedTime = 0;
	/**
	 * Row _id of the contact that the OK button of showLocationDialog updates, so it must be set
	 * before that dialog is opened.
	 */
	public static int selectedId;
	public static String selectedTimeZone;
	/**
	 * selectedTimeHour and selectedTimeMinute seed the time picker, and onTimeSet writes the
	 * chosen hour and minute back into them.
	 */
	public static int selectedTimeHour;
	public static int selectedTimeMinute;
	public static ViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Positive button of the latest location dialog. It is disabled when the dialog opens and
	 * enabled by the first successful search.
	 */
	public static Button alertOk;
	/**
	 * Filled by SectionsPagerAdapter.getItem with one entry per page key. onCreate swaps in a new
	 * empty map.
	 */
	public static Map<String, Fragment> fragments = new HashMap<String, Fragment>(4);
	/**
	 * myPhoneNumberDB holds what config("myTimeZone") returned, or what the user typed in the
	 * phone editor. myPhoneNumber is the number actually uploaded, and it falls back to the SIM
	 * line number.
	 */
	public static String myPhoneNumberDB,myPhoneNumber;
	/**
	 * Result object of the last successful search in the location dialog. It is reset to null each
	 * time the dialog opens, and OK reads it.
	 */
	public JSONObject search_results;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only this local, the pager, is stored in MainActivity.view below; it hides the static
		// field of the same name inside onCreate.
		View view = findViewById(R.id.pager);
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
		// The same support manager that the adapter uses, kept static for showDialog, which has no
		// activity instance to ask.
		fManager = getSupportFragmentManager();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// With five pages, a limit of 5 keeps every page's view retained once it has been created,
		// so swiping does not destroy and rebuild the pages.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageSelected(int arg0) {
				// Maps the selected page index to an Analytics screen name, following the TITLES
				// order: 0 home, 1 locations, 2 contacts, 3 meetings, 4 about.
				if(arg0 == 0){
					sendView("Home Screen");
				}
				if(arg0 == 1){
					sendView("Locations Screen");
				}
				if(arg0 == 2){
					sendView("Contact Screen");
				}
				if(arg0 == 3){
					sendView("Meeting Screen");
				}
				if(arg0 == 4){
					sendView("About Screen");
				}
			}
			
		});
		// Set up the ViewPager with the sections adapter.
		mViewPager.setAdapter(mSectionsPagerAdapter);
		context = getApplicationContext();
		MainActivity.view = view;
		// sendView, exception, CheckPhone and the static dialog builders all take their activity
		// from here.
		MainActivity.activity = this;
		MainActivity.contentresolver = this.getContentResolver();
		resources = getResources();
		// Replaces the map created at field initialisation, so this activity's page registry
		// starts empty.
		fragments = new HashMap<String, Fragment>(4);
		// Sends the first screen view by hand, because onPageSelected does not fire for the page
		// shown at start.
		sendView("Home Screen");
	}
	
	/**
	 * Picks the pattern from the device's 12/24-hour setting. For example, 14:05 shows as "14:05"
	 * in 24-hour mode and "2:05 PM" otherwise. The location clocks use it.
	 */
	public static String getTimeFormat() {
		return DateFormat.is24HourFormat(getAppContext()) ? "H:mm" : "h:mm a";
	}
	
	public void showSetDate(int year, int month, int day) {
	}
	
	/**
	 * Sets the screen-name field on the tracker and sends an app-view hit. The tracker comes from
	 * the static activity, so this only works after onCreate.
	 */
	public static void sendView(String ScreenName){
		Tracker v3EasyTracker = EasyTracker.getInstance(activity);
        v3EasyTracker.set("&cd", ScreenName);
        v3EasyTracker.send(MapBuilder
            .createAppView().build()
            );
	}
	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop mark the visible period of the activity
		// for EasyTracker.
		EasyTracker.getInstance(this).activityStart(this);
	}
	/**
	 * Sends e as an exception hit marked non-fatal by the false argument, described through
	 * StandardExceptionParser together with the current thread's name. The fragments' and dialogs'
	 * catch blocks call it.
	 */
	public static void exception(Exception e){
		EasyTracker easyTracker = EasyTracker.getInstance(activity);
		 easyTracker.send(MapBuilder
				 .createException(new StandardExceptionParser(activity, null) 
				 .getDescription(Thread.currentThread().getName(), e), 
				 false)
				 .build());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Home page: shows the device time zone's name and a clock refreshed every second, plus
	 * buttons that jump to the locations, contacts and meetings pages.
	 */
	public static class home extends Fragment {
		/**
		 * The handler, runnable and root view are shared between onCreateView, which starts the
		 * clock loop, and onDestroyView, which removes it.
		 */
		Handler timeHandler;
		Runnable TimeUpdate;
		View viewer;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			timeHandler = new Handler();
			// Re-posts itself every 1000 ms, so a single post keeps the clock running until
			// removeCallbacks. It uses a fixed 12-hour pattern rather than getTimeFormat.
			TimeUpdate = new Runnable() {
				public void run() {		
					TextView clock = (TextView)viewer.findViewById(R.id.time);
					SimpleDateFormat format = new SimpleDateFormat("h:mm a");
					
					// A layout without an R.id.time view skips the text update, but the next tick
					// is still scheduled.
					if(clock != null){
						clock.setText(format.format(new Date()));
						clock.setVisibility(View.VISIBLE);
					}
					timeHandler.postDelayed(this, 1000);
				}
			};
			// The position argument is set by SectionsPagerAdapter.getItem and selects this page's
			// layout from LAYOUTS.
			int position = this.getArguments().getInt("position");
			View rootView = inflater.inflate(LAYOUTS[position], container, false);
			TimeZone timezone = TimeZone.getDefault();
			TextView tz = ((TextView)rootView.findViewById(R.id.time_zone));
			// getDisplayName gives the long name of the device's default zone in the default
			// locale.
			tz.setText(timezone.getDisplayName());
			viewer = rootView;
			// Pager indexes 1, 2 and 3 here match the adapter's locations, contacts and meetings
			// cases.
			Button location_link = (Button)viewer.findViewById(R.id.location_link);
			location_link.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MainActivity.mViewPager.setCurrentItem(1, true);
				}
			});
			Button contact_link = (Button)viewer.findViewById(R.id.contact_link);
			contact_link.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MainActivity.mViewPager.setCurrentItem(2, true);
				}
			});
			Button meeting_link = (Button)viewer.findViewById(R.id.meeting_link);
			meeting_link.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					MainActivity.mViewPager.setCurrentItem(3, true);
				}
			});
			// A delay of 0 fills the clock on the first pass instead of leaving it blank for a
			// second.
			timeHandler.postDelayed(TimeUpdate, 0);
			
			return rootView;
		}
		@Override
		public void onStart() {
			super.onStart();
			// A null from config("TermsAcceptv1") is treated as the privacy terms not yet agreed
			// to. The dialog's Agree button calls CheckPhone itself, so CheckPhone runs once per
			// start on either path.
			String termsAccept = new db(MainActivity.getAppContext()).config("TermsAcceptv1");
			Log.w("Kim,TermsAccept",""+termsAccept);
			if(termsAccept == null){
				showPrivacyTerms();
			} else {
				CheckPhone();
			}
		}
		/**
		 * Works out the phone number and sends it with the device time zone id to contacts/save. A
		 * non-null config("myTimeZone") value takes priority over the SIM line number. The editor
		 * dialog does not block, so the request below goes out straight away with whatever number
		 * was found at this point.
		 */
		public static void CheckPhone(){
			TelephonyManager mTelephonyMgr = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
			myPhoneNumberDB = new db(MainActivity.getAppContext()).config("myTimeZone");
			if(myPhoneNumberDB != null){
				myPhoneNumber = myPhoneNumberDB;
			} else {
				// getLine1Number may give null or an empty string, and the check below handles
				// both.
				myPhoneNumber = mTelephonyMgr.getLine1Number();
			}
			// Zone id such as "Europe/London", sent as timeZoneId.
			String systemTimeZone = TimeZone.getDefault().getID();
			if(myPhoneNumber == null || myPhoneNumber.equals("")){
				// The editor only opens when nothing was stored. A stored empty string is
				// non-null, so it skips the editor and the empty number is sent.
				if(myPhoneNumberDB == null){
					showPhoneNumberEditor();
				}
			}
			HashMap<String,String> vars = new HashMap<String,String>();
			vars.put("number", myPhoneNumber);
			vars.put("timeZoneId",systemTimeZone);
			// The response and the start/stop hooks are all left empty, so nothing on screen
			// reacts to this request.
			new api().get("contacts/save", vars, new api.Callback(){
				@Override
				public void callback(JSONObject Return) {
					
				}
				@Override
				public void onStart() {
					
				}
				@Override
				public void onStop() {
					
				}
			});
		}
		@Override
		public void onStop() {
			super.onStop();
		}
		@Override
		public void onResume() {
			super.onResume();
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Ends the clock loop with its view; onCreateView starts a new one.
			timeHandler.removeCallbacks(TimeUpdate);
		}
		
	}
	/**
	 * Meetings page: a help overlay shown until first dismissed, shortcuts to the locations and
	 * contacts pages, and a meetingmanager built over the inflated view.
	 */
	public static class meetings extends Fragment {
		/**
		 * Static so that the locations page and TimePickerFragment can ask for a redraw. It refers
		 * to the manager of the most recently created view.
		 */
		public static meetingmanager mm;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = this.getArguments().getInt("position");
			View viewer = inflater.inflate(LAYOUTS[position], container, false);
			final RelativeLayout overlay = (RelativeLayout)viewer.findViewById(R.id.overlay_meetings);
			// A non-null config("meeting_overlay") means the overlay was dismissed before. The
			// click handler stores "true" under that key, so the overlay appears only until the
			// first tap.
			String seen = new db(getAppContext()).config("meeting_overlay");
			if(seen != null){
				overlay.setVisibility(View.GONE);
			}
			overlay.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					new db(getAppContext()).config("meeting_overlay", "true");
					view.setVisibility(View.GONE);
				}
			});
			// The help button shows the overlay again but leaves the saved flag set, so it stays
			// hidden on the next view creation.
			ImageButton overlay_button = (ImageButton)viewer.findViewById(R.id.meeting_overlay_button);
			overlay_button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					overlay.setVisibility(View.VISIBLE);
				}
			});
			// Sends the user to page 1 (locations) or 2 (contacts) to pick meeting members.
			Button add_location = (Button)viewer.findViewById(R.id.add_location);
			add_location.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					MainActivity.mViewPager.setCurrentItem(1,true);
				}
			});
			Button add_contact = (Button)viewer.findViewById(R.id.add_contact);
			add_contact.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					MainActivity.mViewPager.setCurrentItem(2,true);
				}
			});
			mm = new meetingmanager(viewer);
			// render_meetings runs before setup_layout here, and again on every onResume.
			mm.render_meetings();
			mm.setup_layout();
			return viewer;
		}
		public void onStop() {
			super.onStop();
			mm.stop();
		}
		@Override
		public void onResume() {
			super.onResume();
			mm.render_meetings();
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			mm.stop();
		}
	}
	/**
	 * Contacts page: a help overlay shown until first dismissed, a contactmanager that renders the
	 * list, and a timer that calls update_database on the manager.
	 */
	public static class contacts extends Fragment {
		/**
		 * Static so the timer's update_contacts can reach the manager. It is replaced each time
		 * the view is created.
		 */
		public static contactmanager cc;
		/**
		 * Copied in onCreateView and returned by Resources(), so it is null until the first view
		 * is built.
		 */
		private static Resources resources;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			resources = getResources();
			int position = this.getArguments().getInt("position");
			View viewer = inflater.inflate(LAYOUTS[position], container, false);
			final RelativeLayout overlay = (RelativeLayout)viewer.findViewById(R.id.overlay_contacts);
			overlay.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					new db(getAppContext()).config("contact_overlay", "true");
					view.setVisibility(View.GONE);
				}
			});
			// Same dismissal rule as the other pages, keyed by "contact_overlay".
			String seen = new db(getAppContext()).config("contact_overlay");
			if(seen != null){
				overlay.setVisibility(View.GONE);
			}
			ImageButton overlay_button = (ImageButton)viewer.findViewById(R.id.contact_overlay_button);
			overlay_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					overlay.setVisibility(View.VISIBLE);
				}
			});
			cc = new contactmanager(viewer);
			this.render_contacts();
			// hasUpdated is static, so this timer is scheduled only once per process even when the
			// view is rebuilt. The first run comes after 60,000 ms (1000 * 60 * 1) and later runs
			// come every 3,600,000 ms, which is one hour.
			if(hasUpdated == 0){
				final Handler timeHandler = new Handler();
				final Runnable TimeUpdate = new Runnable() {
					public void run() {		
						// Goes through the static cc, so each tick uses whichever manager was
						// created last.
						contacts.update_contacts();
						timeHandler.postDelayed(this, (1000 * 60 * 60));
					}
				};
				timeHandler.postDelayed(TimeUpdate, (1000 * 60 * 1));
				hasUpdated = 1;
			}
			
			return viewer;
		}
		public void onStart() {
			super.onStart();
			// Runs on every fragment start. onCreateView has already set cc by then.
			cc.onStart();
		}

		/**
		 * 0 until the update timer is scheduled, then 1 for the rest of the process.
		 */
		public static int hasUpdated = 0;
		
		public void onStop() {
			super.onStop();
			cc.stop();
		}
		
		public void onResume() {
			super.onResume();
		}
		
		public void onDestroyView() {
			super.onDestroyView();
			cc.stop();
		}
		
		/**
		 * Callback type for runOn.
		 */
		interface MainThread {
		    public void run();
		}

		/**
		 * Calls m.run() directly on the calling thread; no handler or UI-thread switch is
		 * involved.
		 */
		public void runOn(MainThread m) {
		    m.run();
		}
		
		static void update_contacts(){
			cc.update_database();
		}
		
		private void render_contacts(){
			cc.render_contacts();
		}
		/**
		 * Returns the copy taken in onCreateView, or null before the first view exists.
		 */
		public static Resources Resources() {
			return resources;
		}
	}
	/**
	 * Locations page: searches a place through locations/search and adds the result to the
	 * locations table. It lists the saved locations with a live clock per row, tinted by that
	 * place's local hour, and gives each row meeting-toggle and delete buttons.
	 */
	public static class locations extends Fragment {
		/**
		 * Static root view read by the clock runnable and the render callbacks. It always refers
		 * to the newest inflated layout.
		 */
		public static View viewer;
		public JSONObject search_results;
		public Runnable TimeUpdate;
		/**
		 * Maps each location's _id, as the key, to its row's view id. render_location_list fills
		 * it and TimeUpdate reads it.
		 */
		public ContentValues clocks;
		FragmentTransaction fragmentTransaction;
		private Handler timeHandler;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			timeHandler = new Handler();
			// For each entry in clocks, finds the clock text (1000 + _id) and the row (the stored
			// id), queries that location again and shows its local time, then runs again after
			// 60,000 ms. It needs clocks to be non-null, and render_location_list creates clocks
			// before the first post.
			TimeUpdate = new Runnable() {
				public void run() {		
					final Set<Map.Entry<String,Object>> s = clocks.valueSet();
					Iterator<Map.Entry<String, Object>> itr = s.iterator();
					while(itr.hasNext())
				      {
						Map.Entry<String, Object> me = itr.next();
						final String location_id = me.getKey();
						final String row_id = me.getValue().toString();
						// Example: for _id 5 the clock view id is 1005, and clocks holds "5"
						// mapped to 100005, the row id.
						final TextView clock = (TextView)viewer.findViewById(Integer.parseInt(location_id) + 1000);
						final TableRow table = (TableRow)viewer.findViewById(Integer.parseInt(row_id));
						new db(getAppContext()).get(new db.QueryBuilder(){
							@Override
							public String type() {
								return null;
							}
							@Override
							public String table() {
								return "locations";
							}
							@Override
							public String[] columns() {
								return db.LOCATION_ALL_COLUMNS;
							}
							@Override
							public String[] set() {
								return null;
							}
							@Override
							public String where() {
								// location_id is a key of clocks, which holds _id values read from
								// this same table.
								return "_id = '" + location_id + "'";
							}
							@Override
							public String group() {
								return null;
							}
							@Override
							public String order() {
								return null;
							}
							@Override
							public String limit() {
								return null;
							}
							@SuppressLint("SimpleDateFormat")
							@Override
							public void callback(List<ContentValues> Return) {
								// Takes the first row; the query selects by _id, so a single row
								// is expected.
								ContentValues t = Return.get(0);
								// The pattern follows the device's 12/24-hour setting, while
								// setTimeZone shifts it into the location's zone.
								SimpleDateFormat format = new SimpleDateFormat(getTimeFormat());
								Log.w("Time Format",format.format(new Date()) + " =");
								format.setTimeZone(TimeZone.getTimeZone(t.get("timeZoneId").toString()));
								if(clock != null){
									clock.setText(format.format(new Date()));
									clock.setVisibility(View.VISIBLE);
									// "HH" gives 00 to 23 in the location's zone, and that hour
									// picks the tint: 0-6 bad, 7-8 warn, 9-17 ok, 18-21 warn,
									// 22-23 bad. For example, 07:30 gives 7 (warn), 12:00 gives 12
									// (ok) and 23:15 gives 23 (bad).
									SimpleDateFormat background_format = new SimpleDateFormat("HH");
									background_format.setTimeZone(TimeZone.getTimeZone(t.get("timeZoneId").toString()));
									int hour = Integer.parseInt(background_format.format(new Date()));
									if(hour >= 0 && hour <= 6){ table.setBackgroundResource(R.drawable.banner_bad); }
									if(hour > 6 && hour <= 8){ table.setBackgroundResource(R.drawable.banner_warn); }
									if(hour > 8 && hour <= 17){ table.setBackgroundResource(R.drawable.banner_ok); }
									if(hour > 17 && hour <= 21){ table.setBackgroundResource(R.drawable.banner_warn); }
									if(hour > 21 && hour <= 25){ table.setBackgroundResource(R.drawable.banner_bad); }
								}
							}
							@Override
							public void callback() {}
							@Override
							public void syncCallback() {}
							@Override
							public void syncCallback(List<ContentValues> Return) {}
							
						});
				      }
					// Rescheduled after one lookup has been queued for each location.
					timeHandler.postDelayed(this, 60000);
				}
			};
			int position = this.getArguments().getInt("position");
			viewer = inflater.inflate(LAYOUTS[position], container, false);
			// Same dismissal rule as the other pages, keyed by "location_overlay"; here the view
			// is hidden before the flag is saved.
			final RelativeLayout overlay = (RelativeLayout)viewer.findViewById(R.id.overlay);
			overlay.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					view.setVisibility(View.GONE);
					new db(getAppContext()).config("location_overlay", "true");
				}
				
			});
			String seen = new db(getAppContext()).config("location_overlay");
			if(seen != null){
				overlay.setVisibility(View.GONE);
			}
			ImageButton overlay_button = (ImageButton)viewer.findViewById(R.id.imageButton1);
			overlay_button.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view) {
					overlay.setVisibility(View.VISIBLE);
				}
			});
			final EditText mInput = (EditText)viewer.findViewById(R.id.location_text_search);
			final Button button = (Button)viewer.findViewById(R.id.location_search_button); // find inputbox and button
			final ProgressBar spinner = (ProgressBar)viewer.findViewById(R.id.progressBar);
			button.setOnClickListener(new View.OnClickListener() // set what happens when you click on the button
            {
                @Override
                public void onClick(View view)
                {
                	// Sends the typed text as input. The api callback's onStart and onStop switch
                	// the form between busy and idle.
                	HashMap<String,String> vars = new HashMap<String,String>();
                	vars.put("input", mInput.getText().toString());
                	new api().get("locations/search", vars, new api.Callback(){

						@Override
						public void callback(JSONObject Return) {
							try {
								// Reads payload.result. A missing key throws JSONException and a
								// null Return throws NullPointerException; both hide the result
								// panel, show the not-found panel and report to Analytics.
								Log.w("Kim Result",""+Return.getJSONObject("payload").get("result"));
								((TextView)viewer.findViewById(R.id.sr_name)).setText(Return.getJSONObject("payload").getJSONObject("result").get("name").toString());
								((TextView)viewer.findViewById(R.id.sr_city)).setText(Return.getJSONObject("payload").getJSONObject("result").get("city").toString());
								((TextView)viewer.findViewById(R.id.sr_state)).setText(Return.getJSONObject("payload").getJSONObject("result").get("state").toString());
								((TextView)viewer.findViewById(R.id.sr_country)).setText(Return.getJSONObject("payload").getJSONObject("result").get("country").toString());
								((TextView)viewer.findViewById(R.id.sr_offset)).setText(Return.getJSONObject("payload").getJSONObject("result").get("rawOffset").toString());
								((TextView)viewer.findViewById(R.id.sr_timezonename)).setText(Return.getJSONObject("payload").getJSONObject("result").get("timeZoneName").toString());
								((TextView)viewer.findViewById(R.id.sr_timezoneid)).setText(Return.getJSONObject("payload").getJSONObject("result").get("timeZoneId").toString());
								// Kept for the add button, which copies its fields into the
								// locations table.
								search_results = Return.getJSONObject("payload").getJSONObject("result");
								viewer.findViewById(R.id.search_results).setVisibility(View.VISIBLE);
								viewer.findViewById(R.id.search_results_not_found).setVisibility(View.GONE);
							} catch (JSONException e) {
								Log.e("Kim Return ERROR: ",""+e,e);
								viewer.findViewById(R.id.search_results).setVisibility(View.GONE);
								viewer.findViewById(R.id.search_results_not_found).setVisibility(View.VISIBLE);
								exception(e);
							} catch(NullPointerException e){
								Log.e("Kim Return ERROR: ",""+e,e);
								viewer.findViewById(R.id.search_results).setVisibility(View.GONE);
								viewer.findViewById(R.id.search_results_not_found).setVisibility(View.VISIBLE);
								exception(e);
							}
						}
						@Override
						public void onStart() {
							// Disables the field and button, shows the spinner and hides both
							// result panels, so the form cannot be resubmitted while a request
							// runs.
							mInput.setEnabled(false);
							button.setEnabled(false);
							// TYPE_NULL blocks typing while the request runs; onStop restores
							// cap-words input.
							mInput.setInputType(InputType.TYPE_NULL);
							button.setClickable(false);
							spinner.setVisibility(View.VISIBLE);
							viewer.findViewById(R.id.search_results).setVisibility(View.GONE);
							viewer.findViewById(R.id.search_results_not_found).setVisibility(View.GONE);
						}
						@Override
						public void onStop() {
							// Restores the idle state set up by onStart, whatever the outcome of
							// the request.
							mInput.setEnabled(true);
							button.setEnabled(true);
							mInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
							button.setClickable(true);
							spinner.setVisibility(View.GONE);
						}                		
                	});
                }
            });
			Button cancel = (Button)viewer.findViewById(R.id.search_cancel_button);
			cancel.setOnClickListener(new View.OnClickListener() // set what happens when you click on the button
            {
                @Override
                public void onClick(View view)
                {
                	// Puts the form back into the idle state and hides both result panels.
                	mInput.setEnabled(true);
					button.setEnabled(true);
					mInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
					button.setClickable(true);
					spinner.setVisibility(View.GONE);
					viewer.findViewById(R.id.search_results).setVisibility(View.GONE);
					viewer.findViewById(R.id.search_results_not_found).setVisibility(View.GONE);
                }
            });
			Button add_this_tz = (Button)viewer.findViewById(R.id.search_add_tz);
			add_this_tz.setOnClickListener(new View.OnClickListener() // set what happens when you click on the button
            {
                @Override
                public void onClick(View v)
                {
                	//add the current results to the location table in the db
                	ContentValues values = new ContentValues();
                	// Copies every LOCATION_ALL_COLUMNS entry except _id from search_results. A
                	// field missing from the result is logged and reported, and the remaining
                	// columns are still inserted.
                	for(String s : db.LOCATION_ALL_COLUMNS){
                		if(!s.equals("_id")){
                			try {
								values.put(s, search_results.get(s).toString());
							} catch (Exception e) {
								Log.e("Kim Set DB Query Error",e.toString(),e);
								exception(e);
							}
                		}
                	}
                	// After the insert, the form is reset and the list is rebuilt, so the new row
                	// and its clock appear.
                	new db(getAppContext()).insert("locations", values);
					mInput.setEnabled(true);
					button.setEnabled(true);
					mInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
					button.setClickable(true);
					spinner.setVisibility(View.GONE);
					viewer.findViewById(R.id.search_results).setVisibility(View.GONE);
					viewer.findViewById(R.id.search_results_not_found).setVisibility(View.GONE);
					((EditText)viewer.findViewById(R.id.location_text_search)).setText("");
					render_location_list();
                }
            });
			return viewer;
		}
		/**
		 * Rebuilds the location table from the locations rows ordered by rawOffset ascending. It
		 * first stops the clock loop and clears clocks. The query callback then creates one row
		 * per location, records its ids in clocks and restarts TimeUpdate after 1 ms, so one clock
		 * loop serves the current list.
		 */
		public void render_location_list(){
			
			activity.runOnUiThread(new Runnable() {
		         public void run() {
		        	// Stops the running loop so it does not tick against rows that are about to be
		        	// removed.
		        	timeHandler.removeCallbacks(TimeUpdate);
		        	if(clocks != null){
		        		clocks.clear();
		        	}
		        	new db(getAppContext()).get(new db.QueryBuilder(){
						@Override
						public String type() {
							return null;
						}
						@Override
						public String table() {
							return "locations";
						}
						@Override
						public String[] columns() {
							return db.LOCATION_ALL_COLUMNS;
						}
						@Override
						public String[] set() {
							return null;
						}
						@Override
						public String where() {
							return null;
						}
						@Override
						public String group() {
							return null;
						}
						@Override
						public String order() {
							return " rawOffset ASC";
						}
						@Override
						public String limit() {
							return null;
						}
						@Override
						public void callback(final List<ContentValues> Return) {
							// Posted back to the UI thread because the code below builds and
							// changes views.
							activity.runOnUiThread(new Runnable() {
						         public void run() {
						        	// The table is only made visible when there is at least one
						        	// row; removeAllViews below clears the old rows in every case.
						        	if(Return.size() > 0){
						        		TableLayout location_table = (TableLayout)viewer.findViewById(R.id.location_table);
						        		location_table.setVisibility(View.VISIBLE);
						        	}
						        	TableLayout table = (TableLayout)viewer.findViewById(R.id.location_table);
						        	table.removeAllViews();
									clocks = new ContentValues();
									for(int i = 0; i < Return.size(); i++){
										ContentValues record = Return.get(i);
										// clicked holds the record's id column and is used by
										// delete. _id is used for the view ids, for clocks and for
										// the meeting toggle.
										String clicked = record.get("id").toString();
										final String id = record.getAsString("_id");
										TableRow row = new TableRow(getAppContext());
										// The row id is 100000 + _id and the clock id is 1000 +
										// _id. For example, _id 7 gives row 100007 and clock 1007,
										// and clocks maps "7" to 100007 for TimeUpdate.
										row.setId(100000 + Integer.parseInt(id));
										clocks.put(id, row.getId());
										TextView location_name = new TextView(getAppContext());
										location_name.setText(record.get("name").toString());
										// The name and the clock share these weight-1 params, so
										// they split the free width of the row.
										TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
											    LinearLayout.LayoutParams.WRAP_CONTENT, 
											    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
										layoutParams.gravity = Gravity.CENTER_VERTICAL;
										location_name.setLayoutParams(layoutParams);
										location_name.setTextColor(Color.DKGRAY);
										// 10 dp of left padding, converted to pixels for this
										// screen's density.
										location_name.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0, 0, 0);
										location_name.setTextSize(18);
										row.addView(location_name);
										TextView location_time = new TextView(getAppContext());
										location_time.setId(1000 + Integer.parseInt(id));
										// Holds the zone id while hidden. The first TimeUpdate
										// pass replaces it with the time and makes it visible.
										location_time.setText((CharSequence)record.get("timeZoneId"));
										location_time.setLayoutParams(layoutParams);
										location_time.setTextColor(Color.DKGRAY);
										location_time.setVisibility(View.INVISIBLE);
										location_time.setTextSize(18);
										row.addView(location_time);
										//add the add to meeting button
										ImageButton location_meeting = new ImageButton(getAppContext());
										// Blue icon when isAddedMeeting reports this location as
										// added.
										if(new db(getAppContext()).isAddedMeeting("location", Integer.parseInt(id))){
											location_meeting.setImageResource(R.drawable.ic_action_calendar_day_blue);
										} else { location_meeting.setImageResource(R.drawable.ic_action_calendar_day); }
										location_meeting.setBackgroundDrawable(null);
										location_meeting.setOnClickListener(new View.OnClickListener(){
											@Override
											public void onClick(View v) {
												// After the toggle, both this list and the meetings
												// page are redrawn, so the icon and the meeting stay
												// in step.
												new db(getAppContext()).toggleMeeting("location", Integer.parseInt(id));
												render_location_list();
												meetings.mm.render_meetings();
											}
										});
										row.addView(location_meeting);
										ImageButton location_delete = new ImageButton(getAppContext());
										location_delete.setImageResource(R.drawable.ic_action_cancel);
										location_delete.setBackgroundDrawable(null);
										location_delete.setOnClickListener(new View.OnClickListener(){
											@Override
											public void onClick(final View tview) {
												// Deletes by the id column held in clicked. The
												// no-argument callback then rebuilds the list.
												new db(getAppContext()).delete(new db.QueryBuilder(){

													@Override
													public String type() {
														return null;
													}

													@Override
													public String table() {
														return "locations";
													}

													@Override
													public String[] columns() {
														return null;
													}

													@Override
													public String[] set() {
														return null;
													}

													@Override
													public String where() {
														return " id = '" + clicked + "'";
													}

													@Override
													public String group() {
														return null;
													}

													@Override
													public String order() {
														return null;
													}

													@Override
													public String limit() {
														return null;
													}

													@Override
													public void callback(
															List<ContentValues> Return) {
														
													}

													@Override
													public void callback() {
														render_location_list();
													}

													@Override
													public void syncCallback() {
														
													}

													@Override
													public void syncCallback(
															List<ContentValues> Return) {
														
													}
													
												});
											}
										});
										row.addView(location_delete);
										table.addView(row);
									}
									// Restarts the clock loop once all rows exist.
									timeHandler.postDelayed(TimeUpdate, 1);
						         }
						    });
						}
						@Override
						public void callback() {}
						@Override
						public void syncCallback() {}
						@Override
						public void syncCallback(List<ContentValues> r) {}
					});
		        }
			});
		}
		@Override
		public void onResume() {
			super.onResume();
		}
		@Override
		public void onStart(){
			super.onStart();
			// The list is rebuilt on every start. onStop and onDestroyView remove the clock loop.
			render_location_list();
		}
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			timeHandler.removeCallbacks(TimeUpdate);
		}
		@Override
		public void onStop() {
			super.onStop();
			timeHandler.removeCallbacks(TimeUpdate);
		}
	}
	/**
	 * About page: inflates its layout and attaches nothing.
	 */
	public static class about extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			int position = this.getArguments().getInt("position");
			View viewer = inflater.inflate(LAYOUTS[position], container, false);
			return viewer;
		}
	}
	/**
	 * Shows a search dialog that sets the time zone of contact selectedId. When it opens,
	 * search_results is cleared and OK is disabled. A successful search stores the result and
	 * enables OK, and OK writes timeZoneId, tz_name and offset into that contact's row and then
	 * redraws the contacts list.
	 */
	public void showLocationDialog(){
		LayoutInflater li = LayoutInflater.from(this);
		final View viewer = li.inflate(R.layout.location_prompt, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Add Location To Contact");
		alertDialogBuilder.setIcon(R.drawable.ic_action_search_blue);
		alertDialogBuilder.setView(viewer);
		// set dialog message
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						ContentValues values = new ContentValues();
				    	// OK is only enabled by a successful search, which stores search_results
				    	// first.
				    	if(search_results.length() != 0){	
					    	try {
								values.put("timeZoneId", search_results.get("timeZoneId").toString());
								values.put("tz_name", search_results.get("timeZoneName").toString());
								values.put("offset", search_results.get("rawOffset").toString());
								// Updates the row whose _id equals selectedId.
								new db(getAppContext()).update("contacts", values, "_id = " + selectedId);
								contactmanager.render_contacts();
							} catch (Exception e) {
								Log.e("Kim ERROR: ", ""+e,e);
								exception(e);
							}
				    	}
					}
				  })
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
		final Button button = (Button)viewer.findViewById(R.id.location_search_button);
		final TextView mInput = (TextView)viewer.findViewById(R.id.location_text_search);
		final RelativeLayout search_result = ((RelativeLayout)viewer.findViewById(R.id.search_results));
		final RelativeLayout search_result_not_found = ((RelativeLayout)viewer.findViewById(R.id.search_results_not_found));
		button.setOnClickListener(new View.OnClickListener() // set what happens when you click on the button
        {
            @Override
            public void onClick(View view)
            {
            	HashMap<String,String> vars = new HashMap<String,String>();
            	vars.put("input", mInput.getText().toString());
            	new api().get("locations/search", vars, new api.Callback(){
					@Override
					public void callback(JSONObject Return) {
						try {
							Log.w("API Return",""+Return);
							((TextView)viewer.findViewById(R.id.sr_name)).setText(Return.getJSONObject("payload").getJSONObject("result").get("name").toString());
							((TextView)viewer.findViewById(R.id.sr_city)).setText(Return.getJSONObject("payload").getJSONObject("result").get("city").toString());
							((TextView)viewer.findViewById(R.id.sr_state)).setText(Return.getJSONObject("payload").getJSONObject("result").get("state").toString());
							((TextView)viewer.findViewById(R.id.sr_country)).setText(Return.getJSONObject("payload").getJSONObject("result").get("country").toString());
							((TextView)viewer.findViewById(R.id.sr_offset)).setText(Return.getJSONObject("payload").getJSONObject("result").get("rawOffset").toString());
							((TextView)viewer.findViewById(R.id.sr_timezonename)).setText(Return.getJSONObject("payload").getJSONObject("result").get("timeZoneName").toString());
							((TextView)viewer.findViewById(R.id.sr_timezoneid)).setText(Return.getJSONObject("payload").getJSONObject("result").get("timeZoneId").toString());
							search_results = Return.getJSONObject("payload").getJSONObject("result");
							viewer.findViewById(R.id.search_results).setVisibility(View.VISIBLE);
							viewer.findViewById(R.id.search_results_not_found).setVisibility(View.GONE);
							alertOk.setEnabled(true);
						} catch (JSONException e) {
							Log.e("Kim Return ERROR: ",""+e,e);
							search_result.setVisibility(View.GONE);
							search_result_not_found.setVisibility(View.VISIBLE);
							MainActivity.exception(e);
						} catch(NullPointerException e){
							Log.e("Kim Return ERROR: ",""+e,e);
							search_result.setVisibility(View.GONE);
							search_result_not_found.setVisibility(View.VISIBLE);
							MainActivity.exception(e);
						}
					}
					@Override
					public void onStart() {
						// Locks the field and button while the request runs; onStop below unlocks
						// them.
						mInput.setEnabled(false);
						button.setEnabled(false);
						mInput.setInputType(InputType.TYPE_NULL);
						button.setClickable(false);
					}
					@Override
					public void onStop() {
						mInput.setEnabled(true);
						button.setEnabled(true);
						mInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
						button.setClickable(true);
					}                		
            	});
            }
        });
		alertDialog = alertDialogBuilder.create();
		// Cleared so a result from an earlier dialog is not carried over.
		search_results = null;
		// show it
		alertDialog.show();
		// AlertDialog.getButton only returns the button once the dialog has been shown, which is
		// why this comes after show().
		alertOk = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		alertOk.setEnabled(false);

	}
	/**
	 * Time picker dialog seeded from selectedTimeHour and selectedTimeMinute, using the device's
	 * 12/24-hour setting. onTimeSet stores the choice, sets selectedTime to 1 and redraws the
	 * meetings page through meetings.mm, which the meetings view must already have created.
	 */
	public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			 Log.w("Bundle",""+savedInstanceState);
		     // The initial time comes from selectedTimeHour and selectedTimeMinute.
		     return new TimePickerDialog(getActivity(), this, selectedTimeHour, selectedTimeMinute,
		             DateFormat.is24HourFormat(getActivity()));
		}
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			selectedTimeHour = hourOfDay;
			selectedTimeMinute = minute;
			selectedTime = 1;
			meetings.mm.render_meetings();
		}
		
	}
	/**
	 * Creates page fragments on demand by position and passes that position in the arguments
	 * bundle, which each fragment uses to pick its layout.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			Fragment fragment = null;
			// getCount returns WINDOWS, which is 5, so positions run from 0 to 4, one per case.
			// Each case also records the fragment in fragments under its page name.
			switch(position){
			case 0:
				fragment = new home();
				fragments.put("home", fragment);
				break;
			case 1:
				fragment = new locations();
				fragments.put("locations", fragment);
				break;
			case 2:
				fragment = new contacts();
				fragments.put("contacts", fragment);
				break;
			case 3:
				fragment = new meetings();
				fragments.put("meetings", fragment);
				break;
			case 4:
				fragment = new about();
				fragments.put("about", fragment);
				break;
			}
			Bundle args = new Bundle();
			args.putInt("position", position);
			fragment.setArguments(args);
			return fragment;
		}
		@Override
		public int getCount() {
			return WINDOWS;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from TITLES at the same index.
			return TITLES[position];
		}
	}
	/**
	 * These getters return statics set in onCreate, so they give null before it has run.
	 */
	public static ContentResolver getContextResolver(){
		return contentresolver;
	}
	public static Context getAppContext() {
		return MainActivity.context;
	}
	/**
	 * Looks up the pager inside the given activity instead of using the stored view.
	 */
	public static View getAppView(Activity act) {
		return act.findViewById(R.id.pager);
	}
	public static Resources getresources() {
		return resources;
	}
	/**
	 * Searches inside the stored pager view for R.id.pager. View.findViewById also matches the
	 * view itself when the id is equal.
	 */
	public static View getAppView() {
		return view.findViewById(R.id.pager);
	}
	public static View getview() {
		return view;
	}
	/**
	 * Shows the time picker through the stored fragment manager under the tag "timePicker".
	 */
	public static void showDialog(){
		 DialogFragment newFragment = new TimePickerFragment();
		 newFragment.show(fManager, "timePicker");
	}
	/**
	 * Non-cancelable dialog that shows the policy page in a web view. Agree stores "true" under
	 * TermsAcceptv1, so home.onStart skips this dialog next time, and then goes on to CheckPhone.
	 * Reject ends the process with System.exit(0).
	 */
	public static void showPrivacyTerms(){
		LayoutInflater li = LayoutInflater.from(activity);
		final View viewer = li.inflate(R.layout.privacy_prompt, null);
		WebView wv = (WebView)viewer.findViewById(R.id.privacy_web);
		wv.loadUrl("http://android.app.example/privacy_mobile");
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle("RightTimeZone Privacy Policy");
		alertDialogBuilder.setIcon(R.drawable.ic_action_lock_closed_blue);
		alertDialogBuilder.setView(viewer);
		// set dialog message
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Agree",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						new db(getAppContext()).config("TermsAcceptv1", "true");
						dialog.cancel();
						home.CheckPhone();
					}
			})
			.setNegativeButton("Reject",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {
					dialog.cancel();
					System.exit(0);
				}
			});
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// show it
		alertDialog.show();
	}
	/**
	 * Non-cancelable dialog with only a Save button. Save puts the typed number in both static
	 * number fields and under config key "myTimeZone", which CheckPhone reads first next time.
	 * Save does not send the number anywhere itself.
	 */
	public static void showPhoneNumberEditor(){
		LayoutInflater li = LayoutInflater.from(activity);
		final View viewer = li.inflate(R.layout.phone_prompt, null);
		
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle("Please enter your number:");
		alertDialogBuilder.setIcon(R.drawable.ic_action_bulb);
		alertDialogBuilder.setView(viewer);
		// set dialog message
		alertDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Save",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						EditText phoneField = (EditText)viewer.findViewById(R.id.phoneNumber);
						String phoneNumber = phoneField.getText().toString();
						MainActivity.myPhoneNumberDB = MainActivity.myPhoneNumber = phoneNumber;
						new db(getAppContext()).config("myTimeZone",phoneNumber);
						Log.w("Kim Phone Input",""+phoneNumber);
						dialog.cancel();
					}
			});
		
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// show it
		alertDialog.show();
	}
	/**
	 * Short toasts shown on the application context; the two methods differ only in their message
	 * text.
	 */
	public static void CannotCommunicateError(){
		Toast.makeText(getAppContext(), "Unable to connect to website", Toast.LENGTH_SHORT).show();
	}
	public static void CannotConnectError(){
		Toast.makeText(getAppContext(), "Unable to connect to internet", Toast.LENGTH_SHORT).show();
	}
}
