/*
 * Stand-in for the GetJar SDK (an ad/billing service): makes the GetJar context. The keys are
 * not checked, as there is no GetJar server behind it.
 */
package com.getjar.sdk;

import android.content.Context;
import android.os.Bundle;

public final class GetJarManager {
	public static GetJarContext createContext(String apiKey, String apiSecret, Context context,
			Bundle config) throws InterruptedException {
		return new GetJarContext(context);
	}
}
