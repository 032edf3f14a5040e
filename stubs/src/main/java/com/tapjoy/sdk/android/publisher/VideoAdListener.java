/* Stand-in for the Tapjoy publisher SDK: video ad events (the stand-in has no video ads). */
package com.tapjoy.sdk.android.publisher;

public interface VideoAdListener {
	void onVideoReady();

	void onVideoError(int status);

	void onVideoComplete();
}
