/*
 * Stand-in for the GetJar SDK (an ad/billing service): a listener type of its calls.
 */
package com.getjar.sdk.listener;

public interface IsUnmanagedProductLicensedListener {
	void isUnmanagedProductLicensedEvent(String productId, Boolean licensed);
}
