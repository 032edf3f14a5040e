/*
 * A WebViewClient tied to the offers activity that hides its progress bar when the page finishes
 * loading.
 */
package com.tapjoy.sdk.android.publisher;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Hides the progress bar once the offers page has loaded
final class OffersWebViewClient extends WebViewClient {
	final TJCOffersWebView activity;

	OffersWebViewClient(TJCOffersWebView activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// WebViewClient callbacks run on the UI thread, so the view can be changed directly.
		activity.progressBar.setVisibility(View.GONE);
	}
}
