/*
 * Reads the raw city list on every call and filters it: by name substring, by state or country, or
 * into the distinct countries. Each method clears the caller's list before filling it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.search;

import android.content.Context;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the city data shipped with the app (res/raw/cities.txt, one "id;city;state;country" a
 * line). A region is a state (the hot list's entries) or a country (the browse screen's).
 */
public final class CitySearchHelper
{
    /** Fills result with the cities whose names contain text, ignoring case. */
    public static void searchCities(Context context, String text, List result)
    {
        result.clear();
        // Locale.ENGLISH keeps the lower-casing the same under every device locale; empty text
        // matches every city.
        String key = text.toLowerCase(Locale.ENGLISH);
        for(CityInfo city : readCities(context))
            if(city.getCityName().toLowerCase(Locale.ENGLISH).contains(key))
                result.add(city);
    }

    /** Fills result with the cities of a state or a country. */
    public static void loadCities(Context context, String region, List result)
    {
        result.clear();
        // A region matches the state or the country, ignoring case, so a state named like a
        // country returns the cities of both.
        for(CityInfo city : readCities(context))
            if(city.getStateName().equalsIgnoreCase(region) || city.getCountryName().equalsIgnoreCase(region))
                result.add(city);
    }

    /** Fills result with the countries, in the order of the data. */
    public static void loadRegions(Context context, List result)
    {
        result.clear();
        // Each country appears once, in the order first seen.
        for(CityInfo city : readCities(context))
            if(!result.contains(city.getCountryName()))
                result.add(city.getCountryName());
    }

    private static List<CityInfo> readCities(Context context)
    {
        List<CityInfo> cities = new ArrayList<CityInfo>();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.cities), "UTF-8"));
            try
            {
                for(String line; (line = reader.readLine()) != null;)
                {
                    // split drops trailing empty fields, so "1;Paris;;France" keeps four parts
                    // with an empty state, while a line ending in ";" has fewer parts and is
                    // skipped.
                    String[] parts = line.split(";");
                    if(parts.length == 4 && !line.startsWith("#"))
                        cities.add(new CityInfo(parts[0], parts[1], parts[2], parts[3], null, null));
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch(IOException e)
        {
            // A read error returns the cities read so far, possibly none.
            e.printStackTrace();
        }
        return cities;
    }
}
