/*
 * Receives the end of a city search through one method per outcome: a result, no network, a server
 * error or no match.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.search;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CitySearchResult;

/**
 * The outcome of a CitySearchTask; it is called on the task's own thread.
 */
public interface SearchCallback
{
    void onResult(CitySearchResult result);

    void onNoNetwork();

    void onServerError();

    void onNoResult();
}
