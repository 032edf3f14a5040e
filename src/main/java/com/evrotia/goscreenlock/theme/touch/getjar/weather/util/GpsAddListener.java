/*
 * Positive-button handler for the GPS result dialog: when clicked, it passes the located city, if
 * non-null, to AddCityActivity.selectCity along with the activity it was built for.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class GpsAddListener implements DialogInterface.OnClickListener {
	
	final CityInfo result;
	
	final AddCityActivity addcity;

	GpsAddListener(CityInfo result, AddCityActivity addcity) {
		this.result = result;
		this.addcity = addcity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (result != null) {
			AddCityActivity.selectCity(addcity, result);
		}
	}
}
