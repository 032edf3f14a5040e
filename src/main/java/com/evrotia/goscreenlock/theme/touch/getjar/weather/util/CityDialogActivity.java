package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.app.Activity;

/**
 * The dialog-themed activity whose inflater the choice-list adapters use for their rows.
 */
public class CityDialogActivity extends Activity
{
}
