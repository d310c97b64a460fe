// Stand-in for the analytics library's EasyTracker: one Tracker for the app, and a log line where
// the library would start and stop an activity's session. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker extends Tracker {
  private static EasyTracker instance;

  public static EasyTracker getInstance(Context context) {
    if (instance == null) {
      instance = new EasyTracker();
    }
    return instance;
  }

  public void activityStart(Activity activity) {
    Log.i("EasyTracker", "activityStart " + activity.getClass().getName());
  }

  public void activityStop(Activity activity) {
    Log.i("EasyTracker", "activityStop " + activity.getClass().getName());
  }
}
