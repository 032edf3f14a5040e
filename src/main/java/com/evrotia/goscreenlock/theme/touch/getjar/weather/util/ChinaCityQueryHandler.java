/*
 * Receives the results of asynchronous content-provider calls made for AddChinaCityActivity
 * through its content resolver. When an insert completes, it dismisses the progress dialog, shows
 * a toast naming the added city and finishes the activity. A query with token 1 checks whether the
 * city already exists; if rows come back, it says so and dismisses the progress dialog.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class ChinaCityQueryHandler extends AsyncQueryHandler {
   final AddChinaCityActivity activity;

   public ChinaCityQueryHandler(AddChinaCityActivity activity, ContentResolver resolver) {
      super(resolver);
      this.activity = activity;
   }

   protected final void onInsertComplete(int token, Object cookie, Uri uri) {
      super.onInsertComplete(token, cookie, uri);
      AddChinaCityActivity.dismissProgressDialog(this.activity);
      // The insert cookie must be the CityInfo; any other type throws ClassCastException here.
      CityInfo city = (CityInfo)cookie;
      Toast.makeText(this.activity, this.activity.getString(R.string.add_city_successfully, new Object[]{city.getCityName()}), Toast.LENGTH_SHORT).show();
      this.activity.finish();
   }

   protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
      boolean exists = false;
      super.onQueryComplete(token, cookie, cursor);
      switch(token) {
      case 1:
         // Queries with token 1 carry a PendingCityOp as their cookie, not a bare CityInfo.
         CityInfo city = ((PendingCityOp)cookie).cityInfo;
         if(cursor != null) {
            try {
               if(cursor.getCount() > 0) {
                  Toast.makeText(this.activity, R.string.cityexists, Toast.LENGTH_SHORT).show();
                  AddChinaCityActivity.dismissProgressDialog(this.activity);
                  exists = true;
               }
            } catch (Exception e) {
               e.printStackTrace();
               AddChinaCityActivity.dismissProgressDialog(this.activity);
            } finally {
               // The cursor is closed in finally, whether counting succeeds or throws.
               cursor.close();
            }

            if(this.activity.pendingSearch && !exists) {
            }
         } else {
            // A null cursor also ends the wait by dismissing the progress dialog.
            AddChinaCityActivity.dismissProgressDialog(this.activity);
         }
         break;
      default:
         break;
      }

   }
}
