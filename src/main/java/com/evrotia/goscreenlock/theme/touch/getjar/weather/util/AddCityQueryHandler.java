/*
 * Receives the results of AddCityActivity's asynchronous city-table work on the thread that
 * created the handler. A finished insert shows a toast naming the city and closes the screen, and
 * a query with token 5 warns when the city is already saved. The progress dialog is dismissed when
 * an insert completes, when a duplicate is found, on a query error and on a null cursor. A query
 * that finds no match leaves the dialog showing. Other tokens are ignored.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

/**
 * Async handler for the city table: an insert finishes the activity, and a query with token 5
 * checks whether the city already exists.
 */
final class AddCityQueryHandler extends AsyncQueryHandler {
   /**
    * The screen whose progress dialog, toasts and finish() this handler drives.
    */
   final AddCityActivity activity;

   public AddCityQueryHandler(AddCityActivity activity, ContentResolver resolver) {
      super(resolver);
      this.activity = activity;
   }

   protected final void onInsertComplete(int token, Object cookie, Uri uri) {
      super.onInsertComplete(token, cookie, uri);
      // cookie must be the inserted CityInfo; its name fills the success toast before the activity
      // closes.
      AddCityActivity.dismissProgressDialog(this.activity);
      CityInfo city = (CityInfo)cookie;
      Toast.makeText(this.activity, this.activity.getString(R.string.add_city_successfully, new Object[]{city.getCityName()}), Toast.LENGTH_SHORT).show();
      this.activity.finish();
   }

   protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
      // Set only when the query finds a matching row.
      boolean exists = false;
      super.onQueryComplete(token, cookie, cursor);
      switch(token) {
      case 5:
         // A null cursor means there is nothing to read, and the else branch below still clears
         // the dialog.
         if(cursor != null) {
            try {
               // Any matching row means the city is already saved. The progress dialog is
               // dismissed here, on an exception and on a null cursor.
               if(cursor.getCount() > 0) {
                  Toast.makeText(this.activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
                  AddCityActivity.dismissProgressDialog(this.activity);
                  exists = true;
               }
            } catch (Exception e) {
               e.printStackTrace();
               AddCityActivity.dismissProgressDialog(this.activity);
            } finally {
               // The cursor is closed on every path, including after an exception.
               cursor.close();
            }

            if(this.activity.searching && !exists) {
            }
         } else {
            AddCityActivity.dismissProgressDialog(this.activity);
         }
         break;
      default:
         break;
      }

   }
}
