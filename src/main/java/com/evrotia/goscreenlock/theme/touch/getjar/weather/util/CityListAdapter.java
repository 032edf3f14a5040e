/*
 * Supplies the rows of the popular-city list from the activity's cities list, showing each city's
 * full name in an inflated row. The adapter holds no copy, so rows follow whatever the activity's
 * list holds when the view asks.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class CityListAdapter extends BaseAdapter
{

    final PopularcityActivity activity;

    private CityListAdapter(PopularcityActivity popularcityactivity)
    {
        super();
        activity = popularcityactivity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CityListAdapter(PopularcityActivity popularcityactivity, byte byte0)
    {
        this(popularcityactivity);
    }

    @Override
    public final int getCount()
    {
        return activity.cities == null ? 0 : activity.cities.size();
    }

    @Override
    public final Object getItem(int i)
    {
        // Items are the row positions themselves, boxed; callers look up the city in the
        // activity's list.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = null;
        // With a null or empty list getCount is 0, so the list asks for no rows and the null
        // return below is not reached for a real row.
        if(activity.cities != null && activity.cities.size() > 0)
        {
            if(view == null)
                view1 = activity.inflater.inflate(R.layout.weather_addcity_list_item_layout, viewgroup, false);
            else
                view1 = view;
            CityInfo cityinfo = (CityInfo)activity.cities.get(i);
            TextView textview = (TextView)view1.findViewById(R.id.addcity_list_item_title);
            ImageView imageview = (ImageView)view1.findViewById(R.id.addcity_list_item_more);
            textview.setText(cityinfo.getFullName());
            // The "more" icon is hidden on every row.
            imageview.setVisibility(View.GONE);
        }
        return view1;
    }
}
