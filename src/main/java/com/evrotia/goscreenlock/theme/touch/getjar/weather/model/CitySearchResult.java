/*
 * Holds a search keyword and language, the page to fetch next, and the cities of a fetched page;
 * fetched builds the next result and links it to the page before it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.model;

import java.util.ArrayList;

/**
 * One page of an online city search. It keeps the keyword and language, so nextPage and a new
 * CitySearchTask fetch the page after it, and it keeps the page shown before it.
 */
public class CitySearchResult
{
    private final String keyword;
    private final String language;
    /**
     * 0 for a result built by the constructor, that is, a request not yet fetched; otherwise the
     * page number it holds.
     */
    private int page;
    private int requestedPage = 1;
    private boolean hasNext;
    private ArrayList<CityInfo> cities = new ArrayList<CityInfo>();
    private CitySearchResult previousPage;
    private boolean cached;

    public CitySearchResult(String keyword, String language)
    {
        this.keyword = keyword;
        this.language = language;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public String getLanguage()
    {
        return language;
    }

    /** The page the next search with this result fetches: 1 at first, then the one nextPage asks for. */
    public int getRequestedPage()
    {
        return requestedPage;
    }

    public ArrayList<CityInfo> getCities()
    {
        return cities;
    }

    public boolean hasNextPage()
    {
        return hasNext;
    }

    public void nextPage()
    {
        // On an unfetched request page is 0, so this asks for page 1; after page 2 it asks for 3.
        requestedPage = page + 1;
    }

    /** The page shown before this one, or null on the first page. */
    public CitySearchResult getPreviousPage()
    {
        return previousPage;
    }

    /** The result the list's first row offers: the page shown before this one, or null. */
    public CitySearchResult getSuggestion()
    {
        return previousPage;
    }

    /** True for a page fetched earlier and shown again, so the list keeps its position. */
    public boolean isCached()
    {
        return cached;
    }

    /** The result of fetching the requested page; a later page keeps this one as its previous. */
    public CitySearchResult fetched(boolean hasNext, ArrayList<CityInfo> cities)
    {
        // The new result asks for page 1 again until nextPage is called on it.
        CitySearchResult result = new CitySearchResult(keyword, language);
        result.page = requestedPage;
        result.hasNext = hasNext;
        result.cities = cities;
        // Linked only when this is itself a fetched page and a later page was asked for. Page 1
        // after nextPage gives page 2, whose previous is page 1, now marked cached; a first fetch
        // from a new request has no previous.
        if(page > 0 && requestedPage > page)
        {
            cached = true;
            result.previousPage = this;
        }
        return result;
    }
}
