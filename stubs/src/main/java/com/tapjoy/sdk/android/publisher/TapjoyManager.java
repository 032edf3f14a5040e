/*
 * Stand-in for the Tapjoy publisher SDK's manager (an ad service that keeps the user's
 * points). No server: the balance lives here, 0 unless a test's own setPoints call sets it.
 * Only the members the app calls, plus setPoints for tests.
 */
package com.tapjoy.sdk.android.publisher;

public final class TapjoyManager {
	static final String CURRENCY = "points";
	private static final TapjoyManager INSTANCE = new TapjoyManager();

	private int points;
	private TapPointsListener pointsListener;

	public static TapjoyManager getInstance() {
		return INSTANCE;
	}

	/** For tests only: the user's points balance. */
	public synchronized void setPoints(int points) {
		this.points = points;
	}

	/** Registers for the balance; the current balance is reported at once. */
	public synchronized void setTapPointsListener(TapPointsListener listener) {
		pointsListener = listener;
		connect();
	}

	public void setVideoAdListener(VideoAdListener listener) {
		// No video ads in the stand-in: the listener is never called.
	}

	public void setConnectionListener(ConnectionListener listener) {
		// The stand-in is always connected.
	}

	/** Reconnecting reports the balance again to the points listener. */
	public synchronized void connect() {
		if (pointsListener != null) {
			pointsListener.onPointsReceived(CURRENCY, points);
		}
	}

	/** Spends the points, or reports a spend error when the balance is too low. */
	public synchronized void spendPoints(int amount, OffersListener listener) {
		if (amount > points) {
			listener.onSpendError("Balance too low: " + points + " < " + amount);
		} else {
			points -= amount;
			listener.onPointsSpent(CURRENCY, points);
		}
	}
}
