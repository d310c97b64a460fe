/*
 * Reacts to broadcasts by sending, on a time zone change, the phone number and the new default
 * zone ID to "contacts/save", then asking the shared contact list to update. It reads static
 * fields of MainActivity, so myPhoneNumber and contacts must be set before a broadcast arrives.
 */
package com.application.righttimezone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimeZoneMonitor extends BroadcastReceiver {
 
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w("TimeZone", "onReceive");
 
        if (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            // The default zone already reflects the change, giving an ID such as "Europe/Paris".
            String systemTimeZone = TimeZone.getDefault().getID();
            Log.w("TimeZone", MainActivity.myPhoneNumber + " " + systemTimeZone);
            HashMap<String, String> vars = new HashMap<String, String>();
            vars.put("number", MainActivity.myPhoneNumber);
            vars.put("timeZoneId", systemTimeZone);
            try {
                // Every callback is empty, so the server's reply is discarded.
                new api().get("contacts/save", vars, new api.Callback() {
                @Override
                public void callback(JSONObject Return) {}

                @Override
                public void onStart() { }
                    
                @Override
                public void onStop() { }
                });
            } catch (Exception e) {
                // A failed request is logged and reported, and the contact update below still
                // runs.
                Log.e("Sample Time Zone Monitor", e.toString(), e);
                MainActivity.exception(e);
            }
            MainActivity.contacts.update_contacts();
        }
    }
}
