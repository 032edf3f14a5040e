/*
 * Stand-in for the GetJar SDK (an ad/billing service): the context that the SDK's calls share.
 * It only keeps the application's context; no server is reached.
 */
package com.getjar.sdk;

import android.content.Context;

public final class GetJarContext {
	final Context context;

	GetJarContext(Context context) {
		this.context = context.getApplicationContext();
	}
}
