/*
 * Cancels a running city search when the dialog is dismissed, then lets the activity react through
 * its static onSearchCancelled hook; with no search task, dismissal does nothing.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

final class CityDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    final AddChinaCityActivity activity;

    CityDialogDismissListener(AddChinaCityActivity addchinacityactivity)
    {
        activity = addchinacityactivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if(activity.searchTask != null)
        {
            activity.searchTask.cancelSearch();
            AddChinaCityActivity.onSearchCancelled(activity);
        }
    }
}
