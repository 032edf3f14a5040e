/*
 * Exposes the SQLite table tb_weather_info to other components through three content URIs, with
 * each URI tied to one operation: the bare table path queries, the /0 path inserts and the /1 path
 * deletes. onCreate opens one database handle that all three operations share. Each operation
 * checks that handle for null before touching the table. Update and getType do nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class DatabaseContentProvider extends ContentProvider {
	
	private static final UriMatcher uriMatcher;
	
	private WeatherDatabaseHelper dbHelper = null;
	private SQLiteDatabase database = null;
	
	static {
        // A URI matching none of the patterns yields NO_MATCH, so it falls through every switch
        // below to the default return value.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Codes 100, 101 and 102 each select exactly one operation: 100 in query, 101 in insert,
        // 102 in delete.
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider", "tb_weather_info", 100);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider", "tb_weather_info/0", 101);
        uriMatcher.addURI("com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider", "tb_weather_info/1", 102);
    }
	
	/**
	 * These three URIs match the patterns above in order, so callers query with weatherInfoUri,
	 * insert with weatherInfo0Uri and delete with weatherInfo1Uri.
	 */
	public static final Uri weatherInfoUri = Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider/tb_weather_info");
	public static final Uri weatherInfo0Uri = Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider/tb_weather_info/0");
	public static final Uri weatherInfo1Uri = Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.weather.util.provider/tb_weather_info/1");
	
	@Override
	public boolean onCreate() {
		dbHelper = new WeatherDatabaseHelper(getContext());
		
		// If opening fails, database stays null and every operation returns null or 0 instead of
		// throwing, while onCreate still reports success.
		try {
			database = dbHelper.getReadableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Only code 100 runs a query, so the /0 and /1 paths return a null cursor.
		switch (uriMatcher.match(uri)) {
	        case 100:
	        	if(database != null){
	        		cursor = database.query("tb_weather_info", projection,
		                    selection, selectionArgs, null, null, sortOrder);
	        	}
	        	break;
        }
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(uri == null || values == null){
			return null;
		}
		// A URI other than the /0 path skips insertion but still returns the given URI, and even a
		// real insert returns the input URI rather than one naming the new row.
		switch (uriMatcher.match(uri)) {
	        case 101:
	        	if(database == null){
	        		return null;
	        	} else {
	        		database.insert("tb_weather_info", null, values);
	        		return uri;
	        	}
        }
        return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// The row count from SQLiteDatabase.delete is returned only for the /1 path; any other
		// URI, or a null database, yields 0.
		switch (uriMatcher.match(uri)) {
	        case 102:
	        	if(database != null){
	        		return database.delete("tb_weather_info", selection, selectionArgs);
	        	}
        }
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Always reports zero rows changed and leaves the table untouched.
		return 0;
	}

}
