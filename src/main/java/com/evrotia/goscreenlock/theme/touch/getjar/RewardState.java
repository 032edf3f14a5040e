/*
 * Holds reward counters, all starting at zero, and a loading flag that decides readiness. The flag
 * defaults to false, so the state counts as ready until setLoading(true) is called. recordReward
 * only updates the tier and logs the product.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

final class RewardState {
	public int rewardLimit;
	public int rewardPoints;
	public int rewardTier;

	RewardState() {
		rewardLimit = 0;
		rewardPoints = 0;
		rewardTier = 0;
	}

	private boolean loading;

	// Ready once the rewards page is no longer loading
	boolean isReady() {
		return !loading;
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	// Keeps the price tier of the product whose rewards page was shown
	void recordReward(String productId, int tier) {
		rewardTier = tier;
		TestLog.log("TEST", "rewards page of " + productId + " at price tier " + tier);
	}
}
