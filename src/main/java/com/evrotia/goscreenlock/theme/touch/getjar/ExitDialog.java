/*
 * Dialog that decides what the back key does in the purchase screen. On back key-up it closes
 * itself and then, from activity flags, either opens one of two ad screens by intent action and
 * finishes, shows the prepared ad dialog with a long toast, or just finishes the activity.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

final class ExitDialog extends Dialog {
	final DialogActivity activity;

	public ExitDialog(DialogActivity activity, Context context) {
		super(context, R.style.MyDialog);
		this.activity = activity;
	}

	public final boolean onKeyUp(int keyCode, KeyEvent event) {
		// The check is on key-up, so the back press is acted on once, when the key is released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
			// adFlowActive takes priority over adReady; adDetailMode only chooses between the two
			// intent actions.
			if (activity.adFlowActive) {
				if (activity.adDetailMode) {
					Intent intent = new Intent("action_show_ad_detail");
					// The theme name is sent with a trailing space added.
					intent.putExtra("name", activity.getString(R.string.theme_name) + " ");
					activity.startActivity(intent);
				} else {
					Intent intent = new Intent("action_show_ad_manage");
					intent.putExtra("name", activity.getString(R.string.theme_name) + " ");
					activity.startActivity(intent);
				}
				activity.finish();
			} else if (activity.adReady && activity.adDialog != null) {
				// Failures while showing the ad dialog are only printed, and the activity stays
				// open in this branch.
				try {
					activity.adDialog.show();
					Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.theme_name)
							+ " " + activity.getResources().getString(R.string.ads_toust), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				activity.finish();
			}
			return true;
		}
		// Other keys return false so they are reported as not handled.
		return false;
	}

}
