/*
 * Builds the SDK context and rewards page for the activity on whatever thread runs it. The context
 * is created with the configured API key, secret and context config, then a page is made from it,
 * and only then is the activity told the page is ready.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import com.getjar.sdk.GetJarManager;
import com.getjar.sdk.GetJarPage;

final class GetJarInitRunnable implements Runnable {
	final DialogActivity activity;

	GetJarInitRunnable(DialogActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			activity.getJarContext = GetJarManager.createContext(
					AppConfig.apiKey, AppConfig.apiSecret, this.activity,
					activity.contextConfig);

		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The page is built from getJarContext, so the context step must come first.
		activity.getJarPage = new GetJarPage(activity.getJarContext);
		DialogActivity.onPageReady(this.activity);
	}
}
