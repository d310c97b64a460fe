// Stand-in for the analytics library's Tracker: it keeps the fields that set() gives and logs each
// hit that send() makes. Nothing is sent anywhere.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
  private final Map<String, String> fields = new HashMap<String, String>();

  public void set(String key, String value) {
    fields.put(key, value);
  }

  public void send(Map<String, String> hit) {
    Map<String, String> all = new HashMap<String, String>(fields);
    all.putAll(hit);
    Log.i("EasyTracker", "hit " + all);
  }
}
