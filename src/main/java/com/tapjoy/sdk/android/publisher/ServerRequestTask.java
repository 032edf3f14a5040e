/*
 * A Runnable that keeps the report's flags and coin count, then builds the report from them,
 * encodes it and posts it when run.
 */
package com.tapjoy.sdk.android.publisher;

import com.evrotia.goscreenlock.theme.touch.getjar.ThemeHelper;

// Sends the purchase / earn report to the price server off the UI thread
final class ServerRequestTask implements Runnable {
	final TJCOffersWebView activity;
	final int purchaseFlag;
	final int earnFlag;
	final int rewardFlag;
	final int coins;

	ServerRequestTask(TJCOffersWebView activity, int purchaseFlag, int earnFlag, int rewardFlag, int coins) {
		this.activity = activity;
		this.purchaseFlag = purchaseFlag;
		this.earnFlag = earnFlag;
		this.rewardFlag = rewardFlag;
		this.coins = coins;
	}

	/**
	 * The uid is parsed with Integer.parseInt, so a non-numeric uid throws NumberFormatException
	 * and nothing is posted.
	 */
	@Override
	public final void run() {
		// The user's points and the channel uid (raw/uid) fill the two open fields.
		String report = TJCOffersWebView.buildReport(activity, purchaseFlag, earnFlag, rewardFlag, coins,
				activity.pointTotal, Integer.parseInt(ThemeHelper.readUid(activity)));
		TJCOffersWebView.postReport(TJCOffersWebView.encodeWithKey(report));
	}
}
