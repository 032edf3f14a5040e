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
}
