/*
 * Keeps nine settings in a private SharedPreferences file and exposes them through the content
 * provider interface. Each setting is stored under its column name followed by "_key". query
 * ignores its URI and arguments and always returns a single row of all nine values. insert writes
 * only the supplied columns. delete and update change nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MyProvider extends ContentProvider {

	/**
	 * Neither query nor insert inspects the URI, so any URI routed to this provider reads and
	 * writes the same preferences.
	 */
	public static final Uri contentUri = Uri.parse("content://com.evrotia.goscreenlock.theme.touch.getjar.util.myprovider");
	
	/**
	 * The order here sets the cursor's column order and must match the values[0..8] indices in
	 * query.
	 */
	public static final String columns[] = {"f_tscale", "f_location", "f_location_lasttime", "f_cityId", "f_cityName", "f_countryName", "f_stateName", "f_timeZone", "f_isManToAuto"};
	
	private final String prefsName = "com.evrotia.goscreenlock.theme.touch.getjar.themedate";
	
	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SharedPreferences sp = getContext().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		// Unset keys get defaults: "0" for f_tscale, f_location_lasttime and f_isManToAuto, "1"
		// for f_location and null otherwise. A fresh install therefore reads
		// ("0","1","0",null,null,null,null,null,"0").
		String values[] = new String[9];
		values[0] = sp.getString(columns[0] + "_key", "0");
		values[1] = sp.getString(columns[1] + "_key", "1");
		values[2] = sp.getString(columns[2] + "_key", "0");
		values[3] = sp.getString(columns[3] + "_key", null);
		values[4] = sp.getString(columns[4] + "_key", null);
		values[5] = sp.getString(columns[5] + "_key", null);
		values[6] = sp.getString(columns[6] + "_key", null);
		values[7] = sp.getString(columns[7] + "_key", null);
		values[8] = sp.getString(columns[8] + "_key", "0");
		MatrixCursor cursor = new MatrixCursor(MyProvider.columns);
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SharedPreferences sp = getContext().getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Columns that are absent or null in values keep their stored value. A present value that
		// is not a String throws ClassCastException at the cast.
		int length = columns.length;
		for(int i = 0; i < length; i++){
			if(values.get(columns[i]) != null){
				editor.putString(columns[i] + "_key", (String)values.get(columns[i]));
			}
		}
		// commit writes synchronously before returning. The method then returns null rather than a
		// row URI.
		editor.commit();
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Delete and update never modify the preferences and always report 0.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

}
