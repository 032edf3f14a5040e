/*
 * Builds its list once in onCreate by loading every region and taking the first city that the load
 * leaves in regionCities. A tap copies the city's fields into ContentValues and starts an
 * asynchronous insert whose cookie is the CityInfo itself, so the handler gets the city back with
 * the result. autoAdd blocks further taps until onAddFinished clears it. A locale-change receiver
 * is registered for the activity's lifetime and unregistered in onDestroy.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.CitySearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the popular cities (the first city of each country of the shipped data). A pick is saved
 * through CityQueryHandler, which then returns a result and closes the screen.
 */
public class PopularcityActivity extends Activity implements AdapterView.OnItemClickListener
{
    List cities;
    LayoutInflater inflater;
    boolean autoAdd; // an add is under way
    private CityQueryHandler queryHandler;
    private LanguageChangeReceiver languageReceiver;

    static void onAddFinished(PopularcityActivity activity)
    {
        activity.autoAdd = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inflater = getLayoutInflater();
        List regions = new ArrayList();
        List regionCities = new ArrayList();
        cities = new ArrayList();
        CitySearchHelper.loadRegions(this, regions);
        for(Object region : regions)
        {
            CitySearchHelper.loadCities(this, (String)region, regionCities);
            // Each region must yield at least one city, or get(0) throws
            // IndexOutOfBoundsException.
            cities.add(regionCities.get(0));
        }
        ListView list = new ListView(this);
        list.setAdapter(new CityListAdapter(this, (byte)0));
        list.setOnItemClickListener(this);
        setContentView(list);
        queryHandler = new CityQueryHandler(this, getContentResolver());
        languageReceiver = new LanguageChangeReceiver(this);
        registerReceiver(languageReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(autoAdd)
            return;
        // Set before the insert starts, so a second tap during the insert is ignored.
        autoAdd = true;
        CityInfo city = (CityInfo)cities.get(position);
        ContentValues values = new ContentValues();
        // Positions 3 to 7 of MyProvider.columns receive the id, name, state, country and label,
        // in that order.
        values.put(MyProvider.columns[3], city.getCityId());
        values.put(MyProvider.columns[4], city.getCityName());
        values.put(MyProvider.columns[5], city.getStateName());
        values.put(MyProvider.columns[6], city.getCountryName());
        values.put(MyProvider.columns[7], city.getLabel());
        // Token 0 and the city as cookie are handed back to CityQueryHandler when the insert
        // finishes.
        queryHandler.startInsert(0, city, MyProvider.contentUri, values);
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(languageReceiver);
        super.onDestroy();
    }
}
