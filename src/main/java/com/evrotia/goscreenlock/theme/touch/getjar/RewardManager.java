/*
 * Serves DialogActivity, holding a reference to it. The handleTier methods only log the chosen
 * payment way and tier. setBusy flips every action button, showRewardsUi posts the owned message
 * to the UI thread, and finishRewards broadcasts a success response to the lock-screen app.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The choice of a way to pay, the action buttons' busy state, and the end of a purchase.
 */
final class RewardManager {
	final DialogActivity activity;

	RewardManager(DialogActivity activity) {
		this.activity = activity;
	}

	void handleTierOne(int tier) {
		chosen("GetJar", tier);
	}

	void handleTierTwo(int tier) {
		chosen("Google Play", tier);
	}

	void handleTierThree(int tier) {
		chosen("Tapjoy", tier);
	}

	void handleNoSupport(int tier) {
		chosen("GetJar (lock screen without GetJar)", tier);
	}

	private void chosen(String way, int tier) {
		TestLog.log("TEST", "pay with " + way + " at price tier " + tier);
	}

	// The action buttons are off while busy
	void setBusy(boolean busy) {
		for (View button : activity.buttons) {
			// Enabled is the inverse of busy. A null slot in buttons would throw here, so onCreate
			// must have filled them.
			button.setEnabled(!busy);
		}
	}

	void showRewardsUi(Context context) {
		activity.runOnUiThread(new ExtraTaskRunnable(activity, context.getString(R.string.purchase_owned)));
	}

	// Tells the lock-screen app that the theme is bought, as TJCOffersWebView does
	void finishRewards() {
		Intent intent = new Intent("com.evrotia.goscreenlock.action.getJarResponse");
		intent.putExtra("state", "success");
		activity.sendBroadcast(intent);
	}
}
