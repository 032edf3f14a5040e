/*
 * Receives the results of asynchronous provider work started by the popular-city screen. An insert
 * completion treats its cookie as the added CityInfo, reports it by name and closes the screen; a
 * query with token 1 checks whether the city is already stored. The insert path and the null,
 * duplicate and failure paths of the query call the activity's static onAddFinished hook.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class CityQueryHandler extends AsyncQueryHandler
{

    final PopularcityActivity activity;

    public CityQueryHandler(PopularcityActivity popularcityactivity, ContentResolver contentresolver)
    {
        super(contentresolver);
        activity = popularcityactivity;
    }

    @Override
    protected final void onInsertComplete(int i, Object obj, Uri uri)
    {
        super.onInsertComplete(i, obj, uri);
        PopularcityActivity.onAddFinished(activity);
        // The cookie given with the insert must be the CityInfo, or this cast throws.
        CityInfo cityinfo = (CityInfo)obj;
        // On success the activity returns RESULT_CANCELED and closes.
        Toast.makeText(activity, activity.getString(R.string.add_city_successfully, new Object[] {
            cityinfo.getCityName()
        }), Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }

    @Override
    protected final void onQueryComplete(int i, Object obj, Cursor cursor)
    {
        boolean exists = false;
        super.onQueryComplete(i, obj, cursor);
        switch(i)
        {
        case 1:
            // A null cursor ends the add at once, with no toast.
            if(cursor == null)
            {
                PopularcityActivity.onAddFinished(activity);
                break;
            }
            try
            {
                // the city is already in the list
                if(cursor.getCount() > 0)
                {
                    Toast.makeText(activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
                    PopularcityActivity.onAddFinished(activity);
                    // exists marks a duplicate so that the later auto-add step is skipped.
                    exists = true;
                }
            }
            catch(Exception exception)
            {
                // A failure while reading the cursor also ends the add; the finally block still
                // closes the cursor.
                exception.printStackTrace();
                PopularcityActivity.onAddFinished(activity);
            }
            finally
            {
                cursor.close();
            }
            if(activity.autoAdd && !exists)
            {
            }
            break;

        default:
            break;
        }
    }
}
