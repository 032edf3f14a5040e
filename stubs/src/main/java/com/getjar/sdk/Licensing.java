/*
 * Stand-in for the GetJar SDK's licence server. It always refuses: no product is licensed.
 */
package com.getjar.sdk;

import com.getjar.sdk.listener.IsUnmanagedProductLicensedListener;

public final class Licensing {
	public Licensing(GetJarContext context) {
	}

	public void isUnmanagedProductLicensedAsync(String productId, IsUnmanagedProductLicensedListener listener) {
		listener.isUnmanagedProductLicensedEvent(productId, Boolean.FALSE);
	}
}
