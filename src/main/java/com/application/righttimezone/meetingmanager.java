/*
 * Builds and refreshes the Meetings tab. render_meetings reads each meetings row, looks up its
 * contact or location, and adds a table row with the name, a hidden clock and a delete button.
 * TimeUpdate then sets each clock to the time in that record's timeZoneId, colors the row by that
 * local hour, and reposts itself every minute through timeHandler. The arrow buttons move a
 * selected hour kept in static MainActivity fields and re-render, so the clocks show that chosen
 * time instead of now. View ids derived from the meetings row _id let TimeUpdate find the views
 * that render_meetings built.
 */
package com.application.righttimezone;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class meetingmanager {
  private Handler timeHandler;
  /**
   * Static, so it is shared by every instance and holds the view given to the last constructor.
   */
  public  static View        viewer;
  public  Runnable           TimeUpdate;
  
  /**
   * Only prepares TimeUpdate; nothing runs until render_meetings posts it. new Handler() binds to
   * the looper of the constructing thread.
   */
  public meetingmanager(View view) {
    viewer   = view;
    timeHandler = new Handler();
    TimeUpdate = new Runnable() { 
      @Override
      public void run() {
        // Re-reads the meetings table on each tick; a row added since the last render has no views
        // yet, so the null check below skips it.
        List<ContentValues> Return = new db(MainActivity.getAppContext()).get("SELECT * FROM meetings");
        if(Return.size() != 0) {
          for(int x = 0; x != Return.size(); x++) {
            Date date = new Date();
            // Gives today at the current hour and minute, with seconds and milliseconds cleared.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, date.getHours());
            cal.set(Calendar.MINUTE, date.getMinutes());
            cal.set(Calendar.SECOND,0);
            cal.set(Calendar.MILLISECOND,0);
            Date d = cal.getTime();
            
            // When a time is selected, d becomes that hour and minute read in selectedTimeZone,
            // because the time is recomputed from the set fields after setTimeZone.
            if(MainActivity.selectedTime == 1) {
              cal.set(Calendar.HOUR_OF_DAY, MainActivity.selectedTimeHour);
              cal.set(Calendar.MINUTE, MainActivity.selectedTimeMinute);
              cal.set(Calendar.SECOND,0);
              cal.set(Calendar.MILLISECOND,0);
              cal.setTimeZone(TimeZone.getTimeZone(MainActivity.selectedTimeZone));
              d = cal.getTime();
            }
            Log.w("Debug",d + " | " + MainActivity.selectedTime);
            ContentValues record = Return.get(x);
            int id  = Integer.parseInt(record.get("id") + "");
            String type  = record.getAsString("type");
            String ttable = null;
            // Any type other than "contact" or "location" leaves ttable null; the lookup query
            // then fails and get returns an empty list, so the row is skipped.
            if(type.equals("contact")) {
              ttable = "contacts";
            }
            if(type.equals("location")) {
              ttable = "locations";
            }
            List<ContentValues> this_records = new db(MainActivity.getAppContext()).get("SELECT _id, name, timeZoneId FROM " + ttable + " WHERE _id = '" + id + "'");
            if(this_records.size() != 0) {
              // Records without a timeZoneId are skipped, so their clock stays invisible and their
              // background stays unchanged.
              if(this_records.get(0).get("timeZoneId") == null) continue;
              SimpleDateFormat format = new SimpleDateFormat(MainActivity.getTimeFormat());
              
              format.setTimeZone(TimeZone.getTimeZone(this_records.get(0).get("timeZoneId").toString()));
              
              // The view ids come from the meetings row's own _id, unique across contacts and
              // locations: the clock is _id + 12345 and the row is 523456 + _id. For example, _id 7
              // gives 12352 and 523463. The two ranges stay apart while _id is below 511111.
              int mid = Integer.parseInt(record.get("_id") + "");
              TextView clock = (TextView) viewer.findViewById(mid+12345);
              TableRow table = (TableRow) viewer.findViewById(523456 + mid);
              if(clock != null && table != null) {
                clock.setText(format.format(d));
                clock.setVisibility(View.VISIBLE);
                // Banding by the record's local hour: 0–6 bad, 7–8 warn, 9–17 ok, 18–21 warn,
                // 22–23 bad; e.g. 14:05 in the record's zone gives hour 14 and banner_ok.
                SimpleDateFormat st = new SimpleDateFormat("HH");
                st.setTimeZone(TimeZone.getTimeZone(this_records.get(0).get("timeZoneId").toString()));
                int hour = Integer.parseInt(st.format(d));
                if(hour >= 0 && hour <= 6) {
                  table.setBackgroundResource(R.drawable.banner_bad);
                } else if(hour > 6 && hour <= 8) {
                  table.setBackgroundResource(R.drawable.banner_warn);
                } else if(hour > 8 && hour <= 17) {
                  table.setBackgroundResource(R.drawable.banner_ok);
                } else if(hour > 17 && hour <= 21) {
                  table.setBackgroundResource(R.drawable.banner_warn);
                } else if(hour > 21 && hour <= 24) {
                  table.setBackgroundResource(R.drawable.banner_bad);
                } else {
                  table.setBackgroundResource(R.drawable.banner);
                }
              }
            }
          }
        }
        // Reposts itself every 60 seconds even when there are no meetings; only render_meetings
        // and stop remove it.
        timeHandler.postDelayed(this, 60000); 
      }
    };
  }
  
  /**
   * The first arrow click leaves live time: it seeds the selected hour, minute and zone from the
   * device clock and sets selectedTime to 1.
   */
  public void setup_layout() {
    ImageButton left  = (ImageButton) viewer.findViewById(R.id.leftTime);
    ImageButton right = (ImageButton) viewer.findViewById(R.id.rightTime);
    left.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(MainActivity.selectedTime == 0) {
          Date d = new Date();
          MainActivity.selectedTimeHour   = d.getHours(); 
          MainActivity.selectedTimeMinute = d.getMinutes(); 
          MainActivity.selectedTimeZone   = TimeZone.getDefault().getID();
          MainActivity.selectedTime       = 1;
        }
        MainActivity.selectedTimeHour--; 
        Log.w("Hour",MainActivity.selectedTimeHour + " =");
        // Going down from 1 gives 0, which is turned into 24, so the hour after 1 is 24;
        // HOUR_OF_DAY 24 rolls to midnight of the next day in the lenient Calendar.
        if(MainActivity.selectedTimeHour == 0) MainActivity.selectedTimeHour = 24;
        render_meetings();
      }
    });
    right.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if(MainActivity.selectedTime == 0) {
          Date d = new Date();
          MainActivity.selectedTimeHour = d.getHours(); 
          MainActivity.selectedTimeMinute = d.getMinutes(); 
          MainActivity.selectedTimeZone = TimeZone.getDefault().getID();
          MainActivity.selectedTime = 1;
        }
        MainActivity.selectedTimeHour++; 
        Log.w("Hour",MainActivity.selectedTimeHour + " =");
        // Going up from 23 gives 24, which wraps to 0.
        if(MainActivity.selectedTimeHour == 24) MainActivity.selectedTimeHour = 0;
        render_meetings();
      }
    });
  }
  /**
   * Cancels any pending tick first, so TimeUpdate does not run while rows are being replaced. It
   * rebuilds every row and then posts TimeUpdate after 1 ms, so the clocks fill almost at once and
   * the minute cycle restarts; with no meetings the table is hidden and no tick is posted.
   */
  public void render_meetings() {
    if(TimeUpdate != null) timeHandler.removeCallbacks(TimeUpdate);
    
    List<ContentValues> records = new db(MainActivity.getAppContext()).get("SELECT * FROM meetings");
    TableLayout table = (TableLayout) viewer.findViewById(R.id.meeting_table);
    if(records.size() > 0) {
      table.setVisibility(View.VISIBLE);
    } else {
      table.setVisibility(View.GONE);
    }
    if(records.size() != 0) {
      table.removeAllViews();
      for(int x = 0; x != records.size(); x++) {
        ContentValues record = records.get(x);
        TableRow row = new TableRow(MainActivity.getAppContext());
        row.setBackgroundResource(R.drawable.banner);
        // id points into contacts._id or locations._id, depending on type.
        final int id  = Integer.parseInt(record.get("id") + "");
        final String type  = record.getAsString("type");
        String ttable = null;
        if(type.equals("contact")) {
          ttable = "contacts";
        }
        if(type.equals("location")) {
          ttable = "locations";
        }
        final List<ContentValues> this_records = new db(MainActivity.getAppContext()).get("SELECT _id, name, timeZoneId FROM " + ttable + " WHERE _id = '" + id + "'");
        if(this_records.size() != 0) {
          // The meetings row _id, not the contact or location id, keys both the row id and the
          // clock id.
          final int clock_id = Integer.parseInt(record.get("_id") + "");
          row.setId(523456 + clock_id);
          TextView name = new TextView(MainActivity.getAppContext());
          name.setText(this_records.get(0).get("name").toString());
          TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, 1);
          layoutParams.gravity = Gravity.CENTER_VERTICAL;
          name.setLayoutParams(layoutParams);
          name.setTextColor(Color.DKGRAY);
          // Converts 10 dp to pixels for the current screen, e.g. 20 px at density 2.0.
          int PixelsTen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
          name.setPadding(PixelsTen,0,0,0);
          name.setTextSize(18);
          name.setEllipsize(TextUtils.TruncateAt.END);
          name.setSingleLine();
          name.setMaxWidth(400);
          row.addView(name);
          TextView time = new TextView(MainActivity.getAppContext());
          time.setId(clock_id + 12345);
          time.setLayoutParams(layoutParams);
          time.setTextColor(Color.DKGRAY);
          time.setTextSize(18);
          // Stays invisible until TimeUpdate sets its text and shows it.
          time.setVisibility(View.INVISIBLE);
          // Tapping a row reads the shown clock back with "hh:mm a", copies its hour, minute and
          // the record's zone into MainActivity, and opens the dialog. Parsing and formatting both
          // use the default zone, so the copied digits match the displayed ones. If the text does
          // not parse, for example before the first tick, d keeps the current minute.
          row.setOnClickListener(new OnClickListener() { 
            @Override 
            @SuppressLint("SimpleDateFormat") 
            public void onClick(View v) {
              TextView clock = (TextView) viewer.findViewById(clock_id +12345);
              Log.w("Sam", "Clock time: " + clock.getText());
              
              Date date = new Date();
              Calendar cal = Calendar.getInstance();
              cal.set(Calendar.HOUR_OF_DAY, date.getHours());
              cal.set(Calendar.MINUTE, date.getMinutes());
              cal.set(Calendar.SECOND,0);
              cal.set(Calendar.MILLISECOND,0);
              Date d = cal.getTime();
              SimpleDateFormat s = new SimpleDateFormat("hh:mm a");
              try {
                d      = s.parse("" + clock.getText());
              } catch (ParseException e) {
                Log.e("Error In Parse String",e.toString(), e);
                MainActivity.exception(e);
              }
              s = new SimpleDateFormat("HH");
              MainActivity.selectedTimeHour = Integer.parseInt(s.format(d));
              s = new SimpleDateFormat("mm");
              MainActivity.selectedTimeMinute = Integer.parseInt(s.format(d));
              MainActivity.selectedTimeZone = (String) this_records.get(0).get("timeZoneId");
              MainActivity.showDialog();
            } 
          });
          row.addView(time);
          ImageButton delete = new ImageButton(MainActivity.getAppContext());
          delete.setImageResource(R.drawable.ic_action_cancel);
          delete.setBackgroundDrawable(null);
          delete.setOnClickListener(new OnClickListener() { 
            @Override 
            public void onClick(View v) {
              // Removes the entry by id and type, rebuilds this tab, and re-renders contacts for
              // contact entries so that view reflects the removal.
              new db(MainActivity.getAppContext()).delete("meetings", "id = '" + id + "' and type = '" + type  + "'");
              render_meetings();
              if(type.equals("contact")) {
                contactmanager.render_contacts();
              }
            }
          });
          row.addView(delete);
          table.addView(row);
        }
      }
      timeHandler.postDelayed(TimeUpdate, 1);
    }
  }
  /**
   * Cancels the pending tick so the minute loop stops until render_meetings posts it again.
   */
  public void stop() {
    if(TimeUpdate != null) timeHandler.removeCallbacks(TimeUpdate);
  }
  private Resources getResources() {
    return MainActivity.getresources();
  }
}
