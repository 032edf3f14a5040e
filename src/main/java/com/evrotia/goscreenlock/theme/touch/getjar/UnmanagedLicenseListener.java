/*
 * Handles the SDK's answer on whether the user already holds a license for the unmanaged product.
 * It logs the elapsed time since the activity's start time. A licensed user gets the reward
 * manager marked busy, its rewards UI shown and finished, and the activity closed. An unlicensed
 * user gets the rewards page opened for the product at the current price tier.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

final class UnmanagedLicenseListener implements IsUnmanagedProductLicensedListener {

	private boolean launchRewardsPage;
	final DialogActivity activity;
	
	public UnmanagedLicenseListener(DialogActivity dialogactivity) {
		this.activity = dialogactivity;
		// Set to true here and not changed in this class, so a false answer always opens the
		// rewards page.
		launchRewardsPage = true;
	}

	public final void isUnmanagedProductLicensedEvent(String token, Boolean result) {
		activity.endTime = System.currentTimeMillis();
		TestLog.log("TEST", (new StringBuilder("getjar验证用户是否有购买本套主题时间间隔：")).append(activity.endTime - activity.startTime).append("ms").toString());
		TestLog.log("TEST", "isUnmanagedProductLicensedEvent " + result + " mLaunchRewardsPage: " + launchRewardsPage);
		// The licensed path hides the loading view before the reward manager's UI steps run, and
		// finishes the activity last.
		if (result) {
			activity.hideLoading();
			activity.rewardManager.setBusy(true);
			activity.rewardManager.showRewardsUi(activity.toastContext);
			activity.rewardManager.finishRewards();
			activity.finish();
		} else if (launchRewardsPage) {
			TestLog.log("TEST", "launchRewardsPage");
			try {
				// Errors from finding the product or launching rewards are only logged, so the
				// activity stays open without a page.
				activity.launchRewards(activity.findProduct(activity.priceTier), activity.itemType);
			} catch (Exception e) {
				TestLog.logError("TEST", "e---" + e.toString());
			}
		}
	}
}
