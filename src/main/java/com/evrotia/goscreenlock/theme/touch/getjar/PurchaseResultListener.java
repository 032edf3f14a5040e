/*
 * Handles the end of a purchase. A failure clears the reward manager's busy flag and logs a
 * cancel, so the user can try again. A success counts only when the purchased SKU equals the
 * premium SKU, which triggers the activity's premium callback. Any other SKU is only logged.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.util.Log;

import com.evrotia.goscreenlock.theme.touch.getjar.billing.IabResult;
import com.evrotia.goscreenlock.theme.touch.getjar.billing.Purchase;
import com.evrotia.goscreenlock.theme.touch.getjar.billing.OnPurchaseFinishedListener;

final class PurchaseResultListener implements OnPurchaseFinishedListener {

    PurchaseResultListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void onPurchaseFinished(IabResult result, Purchase purchase) {
        Log.i("TEST", "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            Log.i("TEST", "Error purchasing: " + result);
            // Reset before returning so a failed or cancelled purchase does not leave the reward
            // manager marked busy.
            activity.rewardManager.setBusy(false);
            TestLog.log("TEST", "CANCELED");
            return;
        }
        Log.i("TEST", "Purchase successful.");
        // The SKU is compared exactly, including case.
        if (purchase.getSku().equals(activity.premiumSku)) {
            Log.i("TEST", "Purchase is premium upgrade. Congratulating user.");
            Log.i("TEST", "Thank you for upgrading to premium!");
            DialogActivity.onPremiumPurchased(activity);
        }
    }

    /**
     * Declared last but set in the constructor, so it is available to onPurchaseFinished.
     */
    final DialogActivity activity;
}
