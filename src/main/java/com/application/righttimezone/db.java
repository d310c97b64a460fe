/*
 * An SQLite helper that creates five tables (locations, contacts, meetings, favorites, config) on
 * first open and drops and rebuilds all of them when the schema version rises. Reads go through
 * get, which copies each cursor row into a ContentValues of strings. Writes go through insert,
 * update, delete and execute, which log failures instead of throwing. config and toggleMeeting
 * build a key-value store and the meetings list on top of those calls. The QueryBuilder overloads
 * do the same work on a new thread, then pass results to callback on the UI thread through
 * MainActivity.activity and to syncCallback on the worker thread.
 */
package com.application.righttimezone;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class db extends SQLiteOpenHelper {
  public static final String LOCATION_TABLE  = "locations";
  public static final String CONTACTS_TABLE  = "contacts";
  public static final String MEETINGS_TABLE  = "meetings";
  public static final String FAVORITES_TABLE = "favorites";
  public static final String CONFIG_TABLE    = "config";
  
  /**
   * Each array mirrors the column names in the matching CREATE statement, so LOCATION_ALL_COLUMNS
   * holds both _id (the autoincrement row key) and id (a separate int column), while
   * CONTACTS_ALL_COLUMNS leaves out _id.
   */
  public static final String[] LOCATION_ALL_COLUMNS = {
      "name","city","country","county","dstOffset","_id","id","latitude","longitude","rawOffset","search","state","status","street_name","street_number","timeZoneId"
  };
  public static final String[] CONTACTS_ALL_COLUMNS = {
    "name","id","timeZoneId","tz_name","offset"  
  };
  public static final String[] MEETINGS_ALL_COLUMNS = {
    "type", "id"
  };
  public static final String[] FAVORITES_ALL_COLUMNS = {
    "type", "id"
  };
  public static final String[] CONFIG_ALL_COLUMNS = {
    "key", "value"
  };

  private static final String DATABASE_NAME = "RIGHTTIMEAPP";
  /**
   * When this number rises above the stored version, onUpgrade runs and every stored row in every
   * table is lost.
   */
  private static final int DATABASE_VERSION = 7;
  private static final String DICTIONARY_LOCATION_CREATE = 
      "CREATE TABLE locations (_id integer primary key autoincrement, "
      + "name varchar(50), "
      + "city varchar(50), "
      + "country varchar(50), "
      + "county varchar(50), "
      + "dstOffset int, "
      + "id int, "
      + "latitude float, "
      + "longitude float, "
      + "rawOffset int, "
      + "search varchar(250), "
      + "state varchar(10), "
      + "status varchar(50), "
      + "street_name varchar(50), "
      + "street_number varchar(50), "
      + "timeZoneId varchar(50));";
  private static final String DICTIONARY_CONTACTS_CREATE = 
      "CREATE TABLE contacts (_id integer primary key autoincrement, "
      + "name varchar(50), "
      + "timeZoneId varchar(50), "
      + "offset float, "
      + "tz_name varchar(50), "
      + "id int);";
  private static final String DICTIONARY_MEETINGS_CREATE = 
      "CREATE TABLE meetings (_id integer primary key autoincrement, "
      + "type varchar(50), "
      + "id int);";
  private static final String DICTIONARY_FAVORITES_CREATE = 
      "CREATE TABLE favorites (_id integer primary key autoincrement, "
      + "type varchar(50), "
      + "id int);";
  /**
   * key is the primary key, so the table holds at most one row per key; config(key, value) depends
   * on this to avoid duplicates.
   */
  private static final String DICTIONARY_CONFIG_CREATE =
      "CREATE TABLE config (key varchar(255) primary key, "
      + "value varchar(255) );";


  public db(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL(DICTIONARY_LOCATION_CREATE);
    db.execSQL(DICTIONARY_CONTACTS_CREATE);
    db.execSQL(DICTIONARY_MEETINGS_CREATE);
    db.execSQL(DICTIONARY_FAVORITES_CREATE);
    db.execSQL(DICTIONARY_CONFIG_CREATE);
  }

  /**
   * oldVersion and newVersion are not read, so every upgrade is a full reset; the closing onCreate
   * puts back the empty schema so the helper stays usable.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Lets just delete everything
    db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + MEETINGS_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + FAVORITES_TABLE);
    db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
    onCreate(db);
  }
  /**
   * Handles are opened on first use and reused by later calls on the same instance; they are
   * instance fields, so each new db(...) opens its own.
   */
  private SQLiteDatabase dbwrite = null;
  private SQLiteDatabase dbread  = null;
  
  private SQLiteDatabase getWriteDatabase() {
    if(dbwrite == null) {
      dbwrite = this.getWritableDatabase();
    } 
    return dbwrite;
  }
  
  private SQLiteDatabase getReadDatabase() {
    if(dbread == null) {
      dbread = this.getReadableDatabase();
    } 
    return dbread;
  }
  
  /**
   * Dropping and recreating with the same DDL empties the table; dropping an AUTOINCREMENT table
   * also discards its sequence, so new _id values start over from 1.
   */
  public void deleteContacts() {
    SQLiteDatabase db = getWriteDatabase();
    db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE);
    db.execSQL(DICTIONARY_CONTACTS_CREATE);
  }
  
  public void deleteLocations() {
    SQLiteDatabase db = getWriteDatabase();
    db.execSQL("DROP TABLE IF EXISTS " + LOCATION_TABLE);
    db.execSQL(DICTIONARY_LOCATION_CREATE);
  }
  
  public void deleteMeetings() {
    SQLiteDatabase db = getWriteDatabase();
    db.execSQL("DROP TABLE IF EXISTS " + MEETINGS_TABLE);
    db.execSQL(DICTIONARY_MEETINGS_CREATE);
  }
  
  public void deleteConfig() {
    SQLiteDatabase db = getWriteDatabase();
    db.execSQL("DROP TABLE IF EXISTS " + CONFIG_TABLE);
    db.execSQL(DICTIONARY_CONFIG_CREATE);
  }
  
  /**
   * Returns null both when no row has the key and when the query throws, because get returns an
   * empty list in both cases.
   */
  public String config(String key) {
    List<ContentValues> r = get("SELECT value FROM config WHERE key = '" + key + "' LIMIT 1");
    if(r.size() == 0) {
      return null;
    }
    return r.get(0).getAsString("value");
  }
  
  /**
   * Update-then-insert acts as an upsert: for an existing key the update rewrites the value, and
   * the insert then collides with the primary key, so SQLiteDatabase.insert returns -1 instead of
   * adding a second row; for a new key the update changes nothing and the insert adds the row.
   */
  public void config(String key, String value) {
    ContentValues data = new ContentValues();
    data.put("key", key);
    data.put("value",value);
    update("config", data, "key='" + key + "'");
    insert("config", data);
  }
  
  /**
   * A meeting entry is identified by the id and type pair, so the same id may appear once as a
   * contact and once as a location.
   */
  public boolean isAddedMeeting(String table, int id) {
    List<ContentValues> r = get("SELECT * FROM " + MEETINGS_TABLE + " WHERE id = " + id + " and type = '" + table + "' LIMIT 1");
    if(r.size() == 0) {
      return false;
    }
    return true;
  }
  
  /**
   * Removes the entry if present and adds it otherwise, and shows a toast with the type
   * capitalized, e.g. "contact" gives "Contact added to Meetings Tab"; type must be non-empty
   * because charAt(0) is read.
   */
  public void toggleMeeting(String type,int id) {
    if(isAddedMeeting(type,id)) {
      delete(MEETINGS_TABLE,"id = " + id + " and type = '" + type + "'");
      Toast.makeText(MainActivity.getAppContext(),
          Character.toUpperCase(type.charAt(0)) + type
          .substring(1) + " removed from Meetings Tab", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(MainActivity.getAppContext(),
          Character.toUpperCase(type.charAt(0)) + type
          .substring(1) + " added to Meetings Tab", Toast.LENGTH_SHORT).show();
      ContentValues values = new ContentValues();
      values.put("type", type);
      values.put("id", id);
      insert(MEETINGS_TABLE,values);
    }
  }
  
  /**
   * The where string is passed with no bind arguments; a null where makes SQLiteDatabase.delete
   * remove every row.
   */
  public void delete(String table_name,String where) {
    getWriteDatabase().delete(table_name, where, null);
  }
  
  public void execute(String query) {
    SQLiteDatabase db = getWriteDatabase();
    try {
      db.execSQL(query);
    } catch (Exception e) {
      Log.e("Sam Query Error",e.toString(), e);
    }
  }
  
  /**
   * Every column is read with getString, so numbers come back as text and SQL NULL comes back as
   * null. An empty list means either no rows or a failed query; callers cannot tell them apart.
   */
  public List<ContentValues> get(String query, String... args) {
    SQLiteDatabase db = getReadDatabase();
    Cursor cursor = null;
    try {
     cursor = db.rawQuery(query, args);
    } catch (Exception e) {
      Log.e("Sam Query Error",e.toString(), e);
      if(cursor != null) cursor.close();
      List<ContentValues> ReturnE = new ArrayList<ContentValues>(0);
      return ReturnE;
    }
    List<ContentValues> Return = new ArrayList<ContentValues>(cursor.getCount());
    // On an empty cursor moveToFirst leaves it after the last row, so the loop body never runs and
    // an empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      ContentValues Record = new ContentValues();
      for(String o : cursor.getColumnNames()) {
        Record.put(o, cursor.getString(cursor.getColumnIndex(o)));
      }
      Return.add(Record);
      cursor.moveToNext();
    }
    cursor.close();
    return Return;
  }
  
  /**
   * Sets the given columns on rows matching where; the affected row count is dropped and errors
   * are only logged.
   */
  public void update(String table,ContentValues values, String where, String... args) {
    SQLiteDatabase db = getWriteDatabase();
    try {
      db.update(table, values, where, args);
    } catch (Exception e) {
      Log.e("Sam Query Error",e.toString(), e);
    }
  }
  
  /**
   * Copies each JSON key into ContentValues as a String and then uses the ContentValues overload;
   * a key whose lookup throws JSONException is logged and left out.
   */
  public void update(String table,JSONObject values, String where, String... args) {
    ContentValues set = new ContentValues();
    Iterator<?> keys = values.keys();
    while( keys.hasNext() ) {
        String key = (String)keys.next();
        try {
          set.put(key,(String) values.get(key));
        } catch (JSONException e) {
         Log.e("Sam Build Query Error",e.toString(), e);
        }
    }
    update(table, set,where, args);
  }
  
  public void insert(String table,ContentValues values) {
    SQLiteDatabase db = getWriteDatabase();
    try {
      db.insert(table,null,values);
    } catch (Exception e) {
      Log.e("Sam Query Error",e.toString(), e);
    }
  }
  
  /**
   * Builds SELECT columns FROM table with optional WHERE, ORDER BY and LIMIT clauses; any of those
   * returning null omits its clause. Runs on a new thread, and each record keeps only the names
   * listed in query.columns().
   */
  public void get(QueryBuilder query) {
   Runnable runnable = new Runnable() { 
     public void run() {
        SQLiteDatabase db = getReadDatabase();
        StringBuilder builder = new StringBuilder();
        for( String s : query.columns()) builder.append(s).append(", ");
        // Joins the columns and cuts the trailing ", ", e.g. {"name","city"} becomes "name, city";
        // an empty columns array makes the cut index negative and substring throws.
        String columns = builder.toString().substring(0, builder.toString().length() - 2);
        Cursor cursor = null;
        try {
         cursor = db.rawQuery(
           "SELECT " + columns + " FROM " + query.table() +  
           (query.where() != null ? " WHERE " + query.where() : "") + 
           (query.order() != null ? " ORDER BY " + query.order() : "") +  
           (query.limit() != null ? " LIMIT " + query.limit() : "")
         , null);
        } catch (Exception e) {
          Log.e("Sam Query Error",e.toString(), e);
          if(cursor != null) cursor.close();
          final List<ContentValues> ReturnE = new ArrayList<ContentValues>(0);
          // On a failed query only callback runs, with an empty list; syncCallback is not called
          // on this path.
          MainActivity.activity.runOnUiThread(new Runnable() { 
            public void run() { query.callback(ReturnE); }
          });
          return;
        }
        final List<ContentValues> Return = new ArrayList<ContentValues>(cursor.getCount());
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
          ContentValues Record = new ContentValues();
          for(String o : query.columns()) Record.put(o, cursor.getString(cursor.getColumnIndex(o)));
          Return.add(Record);
          cursor.moveToNext();
        }
        // callback is queued to the UI thread while syncCallback runs right away on this worker
        // thread, so the two have no fixed order; both receive the same list instance.
        MainActivity.activity.runOnUiThread(new Runnable() { 
          public void run() { query.callback(Return); }
        });
        query.syncCallback(Return);
        cursor.close();
      }
    };
    Thread queryThread = new Thread(runnable);
    queryThread.start();
  }
  
  /**
   * Pairs set()[n] with columns()[n] by position, e.g. columns {"name","id"} with set
   * {"Paris","3"} stores name=Paris and id=3; set must not be longer than columns. Both callbacks
   * run whether or not the insert succeeded.
   */
  public void insert(QueryBuilder query) {
   Runnable runnable = new Runnable() { 
     public void run() {
        final SQLiteDatabase db = getWriteDatabase();
        ContentValues values = new ContentValues();
        int n = 0;
        for( String s : query.set()) values.put(query.columns()[n++], s);
        // The logged value is the new row id, or -1 when SQLiteDatabase.insert fails.
        try { Log.w("Sam Insert", db.insert(query.table(),null,values) + ""); } catch (Exception e) { Log.e("Sam Query Error",e.toString(), e); }
        MainActivity.activity.runOnUiThread(new Runnable() { 
          public void run() { query.callback(); }
        });
        query.syncCallback();
      }
    };
    Thread queryThread = new Thread(runnable);
    queryThread.start();
  }
  
  /**
   * Builds a DELETE statement with the same optional WHERE, ORDER BY and LIMIT pattern as the
   * SELECT overload, logs it, and runs it through rawQuery on a new thread; both callbacks run
   * even when it throws.
   */
  public void delete(QueryBuilder query) {
   Runnable runnable = new Runnable() { 
     public void run() {
        final SQLiteDatabase db = getWriteDatabase();
        Log.w("Sam Delete", 
             "DELETE FROM " + query.table() +  
             (query.where() != null ? " WHERE " + query.where() : "") + 
             (query.order() != null ? " ORDER BY " + query.order() : "") +  
             (query.limit() != null ? " LIMIT " + query.limit() : ""));
        Cursor cursor = null;
        try {
         cursor = db.rawQuery(
           "DELETE FROM " + query.table() +  
           (query.where() != null ? " WHERE " + query.where() : "") + 
           (query.order() != null ? " ORDER BY " + query.order() : "") +  
           (query.limit() != null ? " LIMIT " + query.limit() : "")
         , null);
        } catch (Exception e) { Log.e("Sam Query Error",e.toString(), e); }
        if(cursor != null) Log.w("Delete Count", cursor.getCount() + "");
        if(cursor != null) cursor.close();
        MainActivity.activity.runOnUiThread(new Runnable() { 
          public void run() { query.callback(); }
        });
        query.syncCallback();
      }
    };
    Thread queryThread = new Thread(runnable);
    queryThread.start();
  }
  
  /**
   * One query description read by the threaded overloads: table and columns name the target, and
   * where, order and limit return null to leave their clause out.
   */
  interface QueryBuilder {
    public String[] columns();
    public String table();
    public String where();
    public String order();
    public String limit();
    public String[] set();
    public String type();
    public String group();
    public void callback(List<ContentValues> results);
    public void callback();
    public void syncCallback(List<ContentValues> results);
    public void syncCallback();
  }
}
