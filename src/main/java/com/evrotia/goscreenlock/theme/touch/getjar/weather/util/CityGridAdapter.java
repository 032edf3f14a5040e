/*
 * Shows the cities in AddChinaCityActivity.currentList as grid cells, each a text cell holding the
 * city name. It reads currentList on every call, so the grid must be told with
 * notifyDataSetChanged after that list changes. A null or empty list gives zero cells.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class CityGridAdapter extends BaseAdapter {
   final AddChinaCityActivity activity;

   private CityGridAdapter(AddChinaCityActivity activity) {
      this.activity = activity;
   }

   CityGridAdapter(AddChinaCityActivity activity, byte ignored) {
      this(activity);
   }

   public final int getCount() {
      return this.activity.currentList != null?this.activity.currentList.size():0;
   }

   public final Object getItem(int position) {
      return Integer.valueOf(position);
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if(this.activity.currentList == null || this.activity.currentList.size() <= 0) {
         // getCount is 0 here, so a grid asks for no cell in this case.
         convertView = null;
      } else {
         TextView textView;
         if(convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.weather_grid_city_item, parent, false);
            textView = (TextView)convertView.findViewById(R.id.text);
            // The TextView itself is stored as the tag, so recycled cells reuse it without another
            // findViewById.
            convertView.setTag(textView);
         } else {
            textView = (TextView)convertView.getTag();
         }

         textView.setText(((CityInfo)this.activity.currentList.get(position)).getCityName());
      }

      return convertView;
   }
}
