/*
 * Negative-button handler for the GPS result dialog; its click does nothing itself, so any
 * dismissal is left to the dialog.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.util;

import android.content.DialogInterface;

final class GpsCancelListener implements DialogInterface.OnClickListener {
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
