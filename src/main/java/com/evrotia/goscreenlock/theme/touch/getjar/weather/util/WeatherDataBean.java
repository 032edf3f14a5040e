/*
 * Holds one weather report as plain fields with getters and setters. It turns the forecast list
 * into bytes and back with Java serialization. getWeatherPreByteArray writes the whole ArrayList
 * with ObjectOutputStream, and setWeatherPreByByteArray reads one object back and replaces the
 * list. Both print the stack trace and swallow the error, so callers see only a null result or an
 * unchanged list.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * One weather report (temperatures in °F). The top-level bean is the current weather; its list
 * holds a bean per forecast day, the first of them today.
 */
public class WeatherDataBean implements Serializable
{

    /**
     * Forecast beans are serialized inside the list, so changing this value makes bytes written
     * before the change unreadable, and those reads leave the list as it was.
     */
    private static final long serialVersionUID = 1L;

    private String mCityId;
    private String mCityName;
    private int mWeatherType;
    private float mWeatherCurrT;
    private float mWeatherHighT;
    private float mWeatherLowT;
    private long mBuildTime;
    private String weekDate;
    /**
     * Starts empty, so a bean that never loads forecast bytes serializes an empty list rather than
     * null.
     */
    private ArrayList weaterThemePreList = new ArrayList();

    public String getmCityId()
    {
        return mCityId;
    }

    public void setmCityId(String cityId)
    {
        mCityId = cityId;
    }

    public String getmCityName()
    {
        return mCityName;
    }

    public void setmCityName(String cityName)
    {
        mCityName = cityName;
    }

    public int getmWeatherType()
    {
        return mWeatherType;
    }

    public void setmWeatherType(int type)
    {
        mWeatherType = type;
    }

    public float getmWeatherCurrT()
    {
        return mWeatherCurrT;
    }

    public void setmWeatherCurrT(float temp)
    {
        mWeatherCurrT = temp;
    }

    public float getmWeatherHighT()
    {
        return mWeatherHighT;
    }

    public void setmWeatherHighT(float temp)
    {
        mWeatherHighT = temp;
    }

    public float getmWeatherLowT()
    {
        return mWeatherLowT;
    }

    public void setmWeatherLowT(float temp)
    {
        mWeatherLowT = temp;
    }

    public long getmBuildTime()
    {
        return mBuildTime;
    }

    public void setmBuildTime(long time)
    {
        mBuildTime = time;
    }

    public String getWeekDate()
    {
        return weekDate;
    }

    public void setWeekDate(String date)
    {
        weekDate = date;
    }

    public ArrayList getWeaterThemePreList()
    {
        // Returns the live list, not a copy, so changes made through it appear in the next
        // serialization.
        return weaterThemePreList;
    }

    public void setWeaterThemePreList(ArrayList list)
    {
        weaterThemePreList = list;
    }

    /** The forecast list as bytes (for the database and the broadcast), or null if it fails. */
    public byte[] getWeatherPreByteArray()
    {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Every element must be Serializable, or writeObject throws and the method returns
            // null.
            out.writeObject(weaterThemePreList);
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads the forecast list back; unreadable bytes leave the list as it was. */
    public void setWeatherPreByByteArray(byte[] data)
    {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // A stored object that is not an ArrayList fails this cast before the assignment, so
            // the list is kept. Null data also fails here, with a NullPointerException from the
            // stream constructor.
            weaterThemePreList = (ArrayList) in.readObject();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
