/*
 * Turns locate outcomes posted by ChinaLocationListener into UI changes on AddChinaCityActivity.
 * It holds the activity only through a weak reference, so messages that arrive after the activity
 * has been collected are dropped. A located city brings up a confirm dialog; its add button hands
 * the city to AddCityClickListener, and its cancel button does nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class ChinaLocateHandler extends Handler {
   /**
    * Weak, so queued messages do not keep a finished activity reachable.
    */
   WeakReference activityRef;

   public ChinaLocateHandler(AddChinaCityActivity activity) {
      this.activityRef = new WeakReference(activity);
   }

   public final void handleMessage(Message message) {
      AddChinaCityActivity activity = (AddChinaCityActivity)this.activityRef.get();
      if(activity != null) {
         // Codes: 2 timeout, 3 server error, 4 city found, 5 no result. Each first shows the locate
         // button again.
         switch(message.what) {
         case 2:
            AddChinaCityActivity.showLocateButton(activity);
            Toast.makeText(activity, R.string.locate_timeout, Toast.LENGTH_SHORT).show();
            break;
         case 3:
            AddChinaCityActivity.showLocateButton(activity);
            activity.showMessageDialog(activity.getString(R.string.addcity_gps_server_no));
            break;
         case 4:
            AddChinaCityActivity.showLocateButton(activity);
            // Message 4 must carry a CityInfo in obj, as ChinaLocationListener.onCityLocated sends
            // it.
            CityInfo city = (CityInfo)message.obj;
            // No dialog is built once the activity is marked destroyed; the locate button has
            // already been restored above.
            if(!activity.destroyed) {
               // Builds a label such as "Nanjing,Jiangsu(China)". Each empty part is left out
               // together with its separator, so a city with no state gives "Nanjing(China)".
               StringBuilder text = new StringBuilder();
               if(!TextUtils.isEmpty(city.getCityName())) {
                  text.append(city.getCityName());
               }

               if(!TextUtils.isEmpty(city.getStateName())) {
                  text.append(",").append(city.getStateName());
               }

               if(!TextUtils.isEmpty(city.getCountryName())) {
                  text.append("(").append(city.getCountryName()).append(")");
               }

               (new CityDialogBuilder(activity)).setDefaultTitle().setMessage(String.format(activity.getString(R.string.addcity_gps_result_ok), new Object[]{text.toString()})).setPositiveButton(R.string.addcity_gps_add_button, new AddCityClickListener(this, city, activity)).setNegativeButton(new NoOpClickListener(this)).show();
            }
            break;
         case 5:
            AddChinaCityActivity.showLocateButton(activity);
            // Only the no-result case also stops locating here.
            AddChinaCityActivity.stopLocating(activity);
            activity.showMessageDialog(activity.getString(R.string.addcity_gps_result_no));
            break;
         default:
            break;
         }
      }

   }
}
