/*
 * Routes a tapped button to its purchase action based on the integer the listener was created
 * with. Actions 1 to 3 pass the activity's current price tier to the matching reward-manager
 * handler and then to a static callback on the activity. Action 4 depends on a boolean intent
 * extra: without it the action takes the no-support path, and with it the activity returns a
 * result intent describing the product and closes.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final DialogActivity activity;
	final int action;

	ActionClickListener(DialogActivity activity, int action) {
		this.activity = activity;
		this.action = action;
	}

	public final void onClick(View view) {
		// Only the values 1 to 4 do anything; any other action value falls to default and the tap
		// is ignored.
		switch (action) {
			case 1:
			activity.rewardManager.handleTierOne(activity.priceTier);
			DialogActivity.onActionOne(activity);
			return;

			case 2:
			activity.rewardManager.handleTierTwo(activity.priceTier);
			DialogActivity.onActionTwo(activity);
			return;

			case 3:
			activity.rewardManager.handleTierThree(activity.priceTier);
			DialogActivity.onActionThree(activity);
			return;

			case 4:
			// The extra defaults to false, so a caller that never sets it always gets the
			// no-support path.
			boolean supportsGetJar = activity.getIntent().getBooleanExtra(
					"golocker_support_getjar", false);

			if (!supportsGetJar) {
				Log.i("TEST", "golocker_support_getjar false");
				activity.rewardManager.handleNoSupport(activity.priceTier);
				DialogActivity.onActionFour(activity);
			} else {
				Log.i("TEST", "golocker_support_getjar");
				// Runs before the result intent is built, so any state it prepares is already in
				// place when the activity finishes.
				activity.prepareResult();

                Intent data = new Intent();
                data.putExtra("id", activity.getProductId());
                data.putExtra("name", activity.getResources().getString(R.string.app_name));
                data.putExtra("type", activity.itemType);
                // The price is the amount of the product found for the current tier, so priceTier
                // must already match a known product.
                data.putExtra("price" , activity.findProduct(activity.priceTier).getAmount());
                data.putExtra("is_other_discount" , activity.otherDiscount);
                activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
			return;

			default:
			return;
		}

	}
}
