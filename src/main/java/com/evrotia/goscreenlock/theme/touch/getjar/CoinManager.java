/*
 * Persists one boolean flag in the private "coin" preferences file. savePurchase writes it with
 * commit, which is synchronous, so the flag is on disk when the call returns.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that the theme was bought with Tapjoy points.
 */
public final class CoinManager {
	static final String PREFS = "coin";
	static final String KEY_PURCHASED = "purchased";

	private final SharedPreferences prefs;

	public CoinManager(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void savePurchase() {
		prefs.edit().putBoolean(KEY_PURCHASED, true).commit();
	}
}
