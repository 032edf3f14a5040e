/*
 * Reacts to the result of the billing setup step on the activity. A failed result shows a short
 * cannot-connect toast and closes the activity. A successful result starts an inventory query for
 * the activity's SKU list, which continues the purchase flow.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.util.Log;
import android.widget.Toast;

import com.evrotia.goscreenlock.theme.touch.getjar.billing.IabResult;
import com.evrotia.goscreenlock.theme.touch.getjar.billing.OnConsumeFinishedListener;

final class BillingSetupListener implements OnConsumeFinishedListener {
    final DialogActivity activity;

    BillingSetupListener(DialogActivity activity) {
        this.activity = activity;
    }

    public final void onConsumeFinished(IabResult result) {
        Log.i("TEST", "Setup finished.");
        if (!result.isSuccess()) {
            Log.i("TEST", "Problem setting up in-app billing: " + result);
            Toast.makeText(activity.toastContext, activity.getResources().getString(R.string.cannot_connect_title), 500).show();
            // Finishing here ends the flow, so no inventory query is ever made after a failed
            // setup.
            activity.finish();
        } else {
            Log.i("TEST", "Setup successful. Querying inventory.");
            activity.billing.queryInventory(activity.skus);
        }
    }
}
