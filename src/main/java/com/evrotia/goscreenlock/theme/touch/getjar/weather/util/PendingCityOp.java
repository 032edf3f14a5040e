/*
 * Pairs a city with an action code; AddCityClickListener sets action 2 for a located city.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

final class PendingCityOp {
   public int action;
   public CityInfo cityInfo;
}
