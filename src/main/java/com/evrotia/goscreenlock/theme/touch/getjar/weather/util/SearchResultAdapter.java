/*
 * Backs AddCityActivity's result list and reads the activity's listItems and searchResult on every
 * call. Changing those fields and notifying the adapter is therefore enough to redraw the list.
 * getCount adds one row for a next page and one for a previous page. getView maps each row back to
 * a name, the previous-page row at 0, or the next-page row just past the names. Rows are recycled
 * through CityItemHolder.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

/**
 * Lists listItems with optional "previous page" and "next page" rows taken from searchResult.
 */
final class SearchResultAdapter extends BaseAdapter {
   final AddCityActivity activity;

   private SearchResultAdapter(AddCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte parameter is never read and only selects this constructor.
    */
   SearchResultAdapter(AddCityActivity activity, byte ignored) {
      this(activity);
   }

   public final int getCount() {
      int size = this.activity.listItems.size();
      int count = size;
      if(this.activity.searchResult != null) {
         // An empty list gets no paging rows, even if more pages exist.
         if(this.activity.listItems.size() == 0) {
            return count;
         }

         // Example: 10 names with both a next and a previous page give 12 rows.
         if(this.activity.searchResult.hasNextPage()) {
            count = size + 1;
         } else {
            count = size;
         }

         size = count;
         if(this.activity.searchResult.getPreviousPage() != null) {
            // Example: 10 names with only a previous page give 11 rows.
            size = count + 1;
         }

         count = size;
      }

      return count;
   }

   public final Object getItem(int position) {
      Object item;
      // Indexes listItems by raw position, without the previous-page shift that getView applies;
      // position must be below listItems.size().
      if(this.activity.listItems != null) {
         item = this.activity.listItems.get(position);
      } else {
         item = null;
      }

      return item;
   }

   public final long getItemId(int position) {
      // The row position doubles as the id, so the same id names different cities on different
      // pages.
      return (long)position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      CityItemHolder holder;
      if(convertView == null) {
         // Inflated against the parent without attaching it, so the ListView adds the row itself.
         convertView = this.activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, parent, false);
         holder = new CityItemHolder(this.activity);
         holder.nameView = (TextView)convertView.findViewById(R.id.addcity_list_item_title);
         holder.iconView = (ImageView)convertView.findViewById(R.id.addcity_list_item_more);
         convertView.setTag(holder);
      } else {
         holder = (CityItemHolder)convertView.getTag();
      }

      // Text and gravity are set on every call, since recycled rows keep earlier values.
      holder.iconView.setVisibility(View.GONE);
      // With a previous page, row 0 is the "previous page" entry and city rows shift by one
      int index = position;
      // Without searchResult, rows map straight onto listItems and there are no paging rows.
      if(this.activity.searchResult != null) {
         if(this.activity.searchResult.getPreviousPage() != null) {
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
      // next. 19 is CENTER_VERTICAL|LEFT.
      if(index >= 0 && index < this.activity.listItems.size()) {
         // Items must be CharSequences, or this cast throws ClassCastException.
         holder.nameView.setText((CharSequence)this.activity.listItems.get(index));
         holder.nameView.setGravity(19);
      } else if(index == this.activity.listItems.size() && this.activity.listItems.size() != 0) {
         // The row just past the names, which is the extra row getCount adds when a next page
         // exists.
         holder.nameView.setText(R.string.next_page);
         holder.nameView.setGravity(Gravity.CENTER);
      }

      return convertView;
   }
}
