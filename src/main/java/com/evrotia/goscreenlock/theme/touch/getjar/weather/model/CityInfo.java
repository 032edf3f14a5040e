/*
 * A mutable city record: id, city, state and country names, a label and an optional full name.
 * getFullName builds a display name from the parts when no full name is set.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.model;

/**
 * One city as the weather server and the local city data describe it. The label is what the
 * settings provider keeps in its eighth column.
 */
public class CityInfo
{
    private String cityId;
    private String cityName;
    private String stateName;
    private String countryName;
    private String label;
    private String fullName;

    /**
     * Leaves every field null; getFullName then gives an empty string.
     */
    public CityInfo()
    {
    }

    public CityInfo(String cityId, String cityName, String stateName, String countryName, String label, String fullName)
    {
        this.cityId = cityId;
        this.cityName = cityName;
        this.stateName = stateName;
        this.countryName = countryName;
        this.label = label;
        this.fullName = fullName;
    }

    public String getCityId()
    {
        return cityId;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }

    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getStateName()
    {
        return stateName;
    }

    public void setStateName(String stateName)
    {
        this.stateName = stateName;
    }

    public String getCountryName()
    {
        return countryName;
    }

    public void setCountryName(String countryName)
    {
        this.countryName = countryName;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    /** "City, State, Country" with the empty parts left out, unless a full name was given. */
    public String getFullName()
    {
        // Any non-null full name is returned as is, and the parts are not used.
        if(fullName != null)
            return fullName;
        // A null city name starts the text empty. For example, city "Paris", state "" and country
        // "France" give "Paris, France", while a null city with country "France" gives ", France".
        StringBuilder text = new StringBuilder(cityName == null ? "" : cityName);
        for(String part : new String[] {stateName, countryName})
            if(part != null && part.length() > 0)
                text.append(", ").append(part);
        return text.toString();
    }
}
