/*
 * Handles the positive button of the located-city dialog. On a click it wraps the located city in
 * a PendingCityOp with action 2 and passes it to AddChinaCityActivity.selectCity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class AddCityClickListener implements DialogInterface.OnClickListener {
   final AddChinaCityActivity activity;
   final CityInfo cityInfo;
   final ChinaLocateHandler parent;

   AddCityClickListener(ChinaLocateHandler parent, CityInfo cityInfo, AddChinaCityActivity activity) {
      this.parent = parent;
      this.cityInfo = cityInfo;
      this.activity = activity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      // A null city makes the click do nothing, and no operation is built.
      if(this.cityInfo != null) {
         PendingCityOp op = new PendingCityOp();
         op.cityInfo = this.cityInfo;
         op.action = 2;
         AddChinaCityActivity.selectCity(this.activity, op);
      }

   }
}
