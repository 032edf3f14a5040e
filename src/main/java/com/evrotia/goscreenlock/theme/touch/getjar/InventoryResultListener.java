/*
 * Handles the result of the inventory query. A failed query is only logged and the flow stops
 * there. On success it checks whether the premium SKU is already owned: if so it calls the
 * activity's premium callback, and if not it starts the purchase flow for that SKU with the
 * activity's payload.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.util.Log;

import com.evrotia.goscreenlock.theme.touch.getjar.billing.IabResult;
import com.evrotia.goscreenlock.theme.touch.getjar.billing.Inventory;
import com.evrotia.goscreenlock.theme.touch.getjar.billing.OnInventoryListener;

final class InventoryResultListener implements OnInventoryListener {
    final DialogActivity activity;

    InventoryResultListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void onInventoryReceived(IabResult result, Inventory inventory) {
        Log.i("TEST", "Query inventory finished.");
        if (result.isFailure()) {
            Log.i("TEST", "Failed to query inventory: " + result);
        } else {
            Log.i("TEST", "Query inventory was successful.");
            // Only premiumSku is checked, so other owned items in the inventory do not count.
            boolean premium = inventory.hasPurchase(activity.premiumSku);
            Log.i("TEST", "User is " + (premium ? "PREMIUM" : "NOT PREMIUM"));

            if (premium) {
                DialogActivity.onPremiumPurchased(activity);
            } else
                activity.billing.launchPurchaseFlow(activity,
                        activity.premiumSku,
                        activity.payload, "");

            Log.i("TEST", "Initial inventory query finished; enabling main UI.");
        }
    }
}
