/*
 * Defers a refresh of the offers activity's UI by calling its static updateUi when run.
 */
package com.tapjoy.sdk.android.publisher;

// Posted on the UI thread by the Tapjoy callbacks
final class UiUpdateRunnable implements Runnable {
	final TJCOffersWebView activity;

	UiUpdateRunnable(TJCOffersWebView activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TJCOffersWebView.updateUi(activity);
	}
}
