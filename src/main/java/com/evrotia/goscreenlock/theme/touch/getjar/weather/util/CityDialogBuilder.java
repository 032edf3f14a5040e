/*
 * Wraps an AlertDialog.Builder with setters that each return this, so a dialog can be set up in
 * one chained expression. show() then builds and displays it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

/**
 * Builds the weather screens' alert dialogs. items, checkedItem and checkedItems are what the
 * choice-list adapters show.
 */
public class CityDialogBuilder
{
    CharSequence[] items;
    /**
     * -1 means no item is checked, as in AlertDialog single-choice lists.
     */
    int checkedItem = -1;
    boolean[] checkedItems;
    private final AlertDialog.Builder builder;

    public CityDialogBuilder(Context context)
    {
        builder = new AlertDialog.Builder(context);
    }

    public CityDialogBuilder setDefaultTitle()
    {
        builder.setIcon(R.drawable.icon).setTitle(R.string.app_name);
        return this;
    }

    public CityDialogBuilder setMessage(CharSequence message)
    {
        builder.setMessage(message);
        return this;
    }

    public CityDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
    {
        builder.setPositiveButton(textId, listener);
        return this;
    }

    public CityDialogBuilder setNegativeButton(DialogInterface.OnClickListener listener)
    {
        // The button text is always the platform's cancel label, and only the listener is chosen
        // by the caller.
        builder.setNegativeButton(android.R.string.cancel, listener);
        return this;
    }

    public AlertDialog show()
    {
        return builder.show();
    }
}
