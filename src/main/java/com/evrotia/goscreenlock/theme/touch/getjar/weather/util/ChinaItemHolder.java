/*
 * View holder stored as a row's tag by ChinaSearchResultAdapter, so recycled rows skip
 * findViewById lookups.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ChinaItemHolder {
   final AddChinaCityActivity activity;
   ImageView iconView;
   TextView nameView;

   ChinaItemHolder(AddChinaCityActivity activity) {
      this.activity = activity;
   }
}
