/*
 * Shows a two-level picker in one ListView and swaps adapters instead of starting new screens.
 * showingCities decides what a tap means. In the region list, a tap loads that region's cities and
 * shows their full names. In the city list, a tap saves the city through WeatherStore and finishes
 * with RESULT_OK. regions is loaded once in onCreate, while cities is filled per region and read
 * again at the tapped position.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.search.CitySearchHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the shipped city data: the countries, then a country's cities. A picked city is saved and
 * the screen returns a result, which closes AddCityActivity too; back from the cities shows the
 * regions again.
 */
public class BrowseCityActivity extends Activity implements AdapterView.OnItemClickListener
{
    private ListView list;
    private final List regions = new ArrayList();
    /**
     * Kept in the same order as the displayed names, so a row position indexes it directly.
     */
    private final List cities = new ArrayList();
    private boolean showingCities;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setOnItemClickListener(this);
        setContentView(list);
        CitySearchHelper.loadRegions(this, regions);
        showRegions();
    }

    private void showRegions()
    {
        showingCities = false;
        list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, regions));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if(!showingCities)
        {
            // The region name at the tapped row is the key for loading that region's cities.
            CitySearchHelper.loadCities(this, (String)regions.get(position), cities);
            List names = new ArrayList();
            for(Object city : cities)
                names.add(((CityInfo)city).getFullName());
            showingCities = true;
            list.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
        }
        else
        {
            WeatherStore.saveCity(this, (CityInfo)cities.get(position));
            // The empty intent carries no extras, so only the RESULT_OK code is reported.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK && showingCities)
        {
            showRegions();
            // Returning true consumes the key, so the activity stays open on the region list.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
