/*
 * Stand-in for the GetJar SDK (an ad/billing service): user sign-in. There is no account server,
 * so the device's user is taken as signed in; that user owns nothing.
 */
package com.getjar.sdk;

import com.getjar.sdk.listener.EnsureUserAuthListener;

public final class UserAuth {
	public UserAuth(GetJarContext context) {
	}

	public void ensureUserAsync(String title, EnsureUserAuthListener listener) {
		listener.userAuthCompleted(new User());
	}
}
