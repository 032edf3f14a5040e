/*
 * Feeds the city search results held in AddChinaCityActivity.searchResults to a list view. It
 * reads that field on every call, so the activity must call notifyDataSetChanged after it replaces
 * or changes the list. A non-empty list gives one row per city, with the part after ", " grayed.
 * An empty list gives a single disabled hint row, and a null list gives no rows.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class ChinaCityListAdapter extends BaseAdapter {
   final AddChinaCityActivity activity;

   private ChinaCityListAdapter(AddChinaCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte parameter is unused; it only gives package code a constructor, since the
    * one-argument constructor is private.
    */
   ChinaCityListAdapter(AddChinaCityActivity activity, byte ignored) {
      this(activity);
   }

   public final int getCount() {
      // An empty result list still shows one "nothing found" row
      if(this.activity.searchResults != null) {
         return this.activity.searchResults.size() > 0 ? this.activity.searchResults.size() : 1;
      }

      return 0;
   }

   /**
    * Returns the position itself, not the CityInfo, so callers must read searchResults to get the
    * city.
    */
   public final Object getItem(int position) {
      return Integer.valueOf(position);
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      if(this.activity.searchResults != null && this.activity.searchResults.size() > 0) {
         if(convertView == null) {
            convertView = this.activity.inflater.inflate(R.layout.weather_china_list_city_item, parent, false);
         }

         CityInfo city = (CityInfo)this.activity.searchResults.get(position);
         TextView titleView = (TextView)convertView.findViewById(R.id.addcity_list_item_title);
         ImageView moreView = (ImageView)convertView.findViewById(R.id.addcity_list_item_more);
         // For "Nanjing, Jiangsu" the separator is at index 7, so gray runs from index 9 to the
         // end. With no ", " in the name, indexOf gives -1 and gray starts at index 1, leaving
         // only the first character uncolored.
         int separatorIndex = city.getFullName().indexOf(", ");
         SpannableStringBuilder builder = new SpannableStringBuilder(city.getFullName());
         builder.setSpan(new ForegroundColorSpan(Color.GRAY), separatorIndex + 2, city.getFullName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
         titleView.setText(builder);
         // The "more" arrow is hidden on every row.
         moreView.setVisibility(View.GONE);
      } else if(this.activity.searchResults != null && this.activity.searchResults.size() == 0) {
         if(convertView == null) {
            // The hint row uses the add-city item layout rather than the city row layout.
            convertView = this.activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
         }

         TextView titleView = (TextView)convertView.findViewById(R.id.addcity_list_item_title);
         ImageView moreView = (ImageView)convertView.findViewById(R.id.addcity_list_item_more);
         String text = this.activity.getString(R.string.none_try_search_again);
         SpannableStringBuilder builder = new SpannableStringBuilder(text);
         builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
         titleView.setText(builder);
         moreView.setVisibility(View.GONE);
      } else {
         // getCount is 0 when searchResults is null, so a list view asks for no row in this case.
         convertView = null;
      }

      return convertView;
   }

   /**
    * Only city rows are clickable, and the single hint row for an empty list is disabled.
    */
   public final boolean isEnabled(int position) {
      boolean enabled;
      if(this.activity.searchResults != null && this.activity.searchResults.size() > 0) {
         enabled = true;
      } else {
         enabled = false;
      }

      return enabled;
   }
}
