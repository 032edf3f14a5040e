/*
 * Turns GPS locate outcomes, delivered as Messages, into feedback on the add-city screen. The
 * activity is held only weakly, so a message that arrives after the activity has been collected is
 * dropped. Otherwise the progress dialog is dismissed first, and msg.what then picks one of four
 * outcomes: a timeout toast, a no-server error dialog, a confirm dialog for a found city, or a
 * state reset plus an error dialog when no city is found. The confirm dialog wires GpsAddListener
 * and GpsCancelListener to its buttons.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.model.CityInfo;

import java.lang.ref.WeakReference;

final class GpsLocateHandler extends Handler {
	
	WeakReference activityRef;
	
	public GpsLocateHandler(AddCityActivity addcity) {
		this.activityRef = new WeakReference(addcity);
	}

	@Override
	public final void handleMessage(Message msg) {
		AddCityActivity addcity = (AddCityActivity) activityRef.get();
		if (addcity == null) {
			return;
		}
		AddCityActivity.dismissProgressDialog(addcity);
		switch (msg.what) {
		case 2: // locate timed out
			Toast.makeText(addcity, R.string.locate_timeout, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3: // no server
			AddCityActivity.showErrorDialog(addcity, addcity
					.getString(R.string.addcity_gps_server_no));
			break;
		case 4: // city located
			CityInfo result = (CityInfo) msg.obj;
			// Skipped once the activity is destroyed, because a dialog can no longer be shown on
			// it.
			if (!addcity.destroyed) {
				// Builds "City,State(Country)" and leaves out empty parts; for example, a result
				// with no state gives "City(Country)".
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(result.getCityName())) {
					sb.append(result.getCityName());
				}
				if (!TextUtils.isEmpty(result.getStateName())) {
					sb.append(",").append(result.getStateName());
				}
				if (!TextUtils.isEmpty(result.getCountryName())) {
					sb.append("(").append(result.getCountryName()).append(")");
				}
				CityDialogBuilder builder = new CityDialogBuilder(addcity);
				builder.setDefaultTitle()
						.setMessage(
								String.format(addcity
										.getString(R.string.addcity_gps_result_ok),
										sb.toString()))
						.setPositiveButton(
								R.string.addcity_gps_add_button,
								new GpsAddListener(result, addcity))
						.setNegativeButton(
								new GpsCancelListener()).show();
			}
			break;
		case 5: // no city found
			AddCityActivity.resetLocatingState(addcity);
			AddCityActivity.showErrorDialog(addcity,
					addcity.getString(R.string.addcity_gps_result_no));
			break;

		default:
			break;
		}
	}

}
