/*
 * Caches a list row's title and icon views, filled once when the row is inflated and read back
 * from its tag.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder stored in a row's tag so recycled rows skip findViewById.
 */
final class CityItemHolder {
   final AddCityActivity activity;
   ImageView iconView;
   TextView nameView;

   CityItemHolder(AddCityActivity activity) {
      this.activity = activity;
   }
}
