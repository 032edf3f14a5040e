/*
 * Shows one page of search results from AddChinaCityActivity as list rows: the full names in
 * searchedCities, plus navigation rows when citySearchSession reports a previous or next page.
 * Both the row count and the row contents come from those two fields, which ChinaSearchHandler
 * updates before it calls notifyDataSetChanged.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class ChinaSearchResultAdapter extends BaseAdapter {
   final AddChinaCityActivity activity;

   private ChinaSearchResultAdapter(AddChinaCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte parameter is unused; it only gives package code a constructor, since the
    * one-argument constructor is private.
    */
   ChinaSearchResultAdapter(AddChinaCityActivity activity, byte ignored) {
      this(activity);
   }

   /**
    * For example, 10 names with both a previous and a next page give 12 rows. With no session the
    * count is just the number of names, and a session with no names gives 0, so no navigation rows
    * appear.
    */
   public final int getCount() {
      int size = this.activity.searchedCities.size();
      int count = size;
      if(this.activity.citySearchSession != null) {
         if(this.activity.searchedCities.size() == 0) {
            return count;
         }

         if(this.activity.citySearchSession.hasNextPage()) {
            count = size + 1;
         } else {
            count = size;
         }

         size = count;
         if(this.activity.citySearchSession.getPreviousPage() != null) {
            size = count + 1;
         }

         count = size;
      }

      return count;
   }

   public final Object getItem(int position) {
      // Rows carry no item object, so clicks must be matched by position against searchedCities
      // and the page rows.
      return null;
   }

   public final long getItemId(int position) {
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ChinaItemHolder holder;
      if(convertView == null) {
         convertView = this.activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
         holder = new ChinaItemHolder(this.activity);
         holder.nameView = (TextView)convertView.findViewById(R.id.addcity_list_item_title);
         holder.iconView = (ImageView)convertView.findViewById(R.id.addcity_list_item_more);
         convertView.setTag(holder);
      } else {
         holder = (ChinaItemHolder)convertView.getTag();
      }

      // Text and gravity are set on every call, since recycled rows keep earlier values.
      holder.iconView.setVisibility(View.GONE);
      // With a previous page, row 0 is the "previous page" entry and city rows shift by one
      int index = position;
      // Without a session the position is used as the index directly, and there is no
      // previous-page row.
      if(this.activity.citySearchSession != null) {
         if(this.activity.citySearchSession.getPreviousPage() != null) {
            if(position == 0) {
               holder.nameView.setText(R.string.previous_page);
               holder.nameView.setGravity(Gravity.CENTER);
               return convertView;
            }

            index = position - 1;
         } else {
            index = position;
         }
      }

      // With a previous page and 10 names, row 0 is previous, rows 1–10 are names and row 11 is
      // next.
      if(index >= 0 && index < this.activity.searchedCities.size()) {
         holder.nameView.setText((CharSequence)this.activity.searchedCities.get(index));
         holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
      } else if(index == this.activity.searchedCities.size() && this.activity.searchedCities.size() != 0) {
         holder.nameView.setText(R.string.next_page);
         holder.nameView.setGravity(Gravity.CENTER);
      }

      return convertView;
   }
}
