/*
 * Reads and writes the weather settings and state kept in the first row of MyProvider.contentUri,
 * using fixed column positions: 0 temperature scale, 1 update mode, 2 last update time, 3 to 7 the
 * saved city, 8 status. Values are stored as strings and parsed on read. Each reader closes a
 * non-null cursor in a finally block and falls back to a default when the query returns null, the
 * row is missing or a value does not parse; writers insert a ContentValues holding only the
 * columns they change.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

public final class WeatherStore
{

    public static int getTempScale(Context context)
    {
        Cursor cursor = context.getContentResolver().query(MyProvider.contentUri, null, null, null, null);
        if(cursor != null)
        {
            try
            {
                // On an empty cursor moveToFirst fails, the read below throws, and the catch leads
                // to the 0 return.
                cursor.moveToFirst();
                return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.columns[0])));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        return 0;
    }

    public static int getUpdateMode(Context context)
    {
        Cursor cursor = context.getContentResolver().query(MyProvider.contentUri, null, null, null, null);
        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst())
                    return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.columns[1])));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        // The update mode defaults to 1 (manual) when it cannot be read.
        return 1;
    }

    public static long getLastUpdateTime(Context context)
    {
        Cursor cursor = context.getContentResolver().query(MyProvider.contentUri, null, null, null, null);
        if(cursor != null)
        {
            try
            {
                cursor.moveToFirst();
                // The fallback 1 is a time just after the epoch, so a caller subtracting it from
                // now sees the data as long stale.
                return Long.parseLong(cursor.getString(cursor.getColumnIndex(MyProvider.columns[2])));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        return 1L;
    }

    public static CityInfo getSavedCity(Context context)
    {
        Cursor cursor = context.getContentResolver().query(MyProvider.contentUri, null, null, null, null);
        // The CityInfo is built even when nothing can be read; the check at the end decides
        // whether it is returned.
        CityInfo cityinfo = new CityInfo();
        if(cursor != null)
        {
            try
            {
                cursor.moveToFirst();
                cityinfo.setCityId(cursor.getString(cursor.getColumnIndex(MyProvider.columns[3])));
                cityinfo.setCityName(cursor.getString(cursor.getColumnIndex(MyProvider.columns[4])));
                cityinfo.setStateName(cursor.getString(cursor.getColumnIndex(MyProvider.columns[5])));
                cityinfo.setCountryName(cursor.getString(cursor.getColumnIndex(MyProvider.columns[6])));
                cityinfo.setLabel(cursor.getString(cursor.getColumnIndex(MyProvider.columns[7])));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        // A city counts as saved only if its id is non-null and not blank; an id of only spaces
        // gives null.
        return cityinfo.getCityId() != null && cityinfo.getCityId().trim().length() > 0 ? cityinfo : null;
    }

    public static void saveCity(Context context, CityInfo cityinfo)
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(MyProvider.columns[3], cityinfo.getCityId());
        contentvalues.put(MyProvider.columns[4], cityinfo.getCityName());
        contentvalues.put(MyProvider.columns[5], cityinfo.getStateName());
        contentvalues.put(MyProvider.columns[6], cityinfo.getCountryName());
        contentvalues.put(MyProvider.columns[7], cityinfo.getLabel());
        // The insert carries only the five city columns; the other stored values are not part of
        // it.
        context.getContentResolver().insert(MyProvider.contentUri, contentvalues);
    }

    public static void setStatus(Context context, int status)
    {
        ContentValues contentvalues = new ContentValues();
        // Status is written as a string, matching how getStatus parses it back.
        contentvalues.put(MyProvider.columns[8], String.valueOf(status));
        context.getContentResolver().insert(MyProvider.contentUri, contentvalues);
    }

    public static int getStatus(Context context)
    {
        Cursor cursor = context.getContentResolver().query(MyProvider.contentUri, null, null, null, null);
        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst())
                    return Integer.parseInt(cursor.getString(cursor.getColumnIndex(MyProvider.columns[8])));
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                cursor.close();
            }
        }
        // 1 is returned for a null cursor, an empty row set or an unparsable value.
        return 1;
    }
}
