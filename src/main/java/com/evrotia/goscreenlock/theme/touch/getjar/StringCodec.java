/*
 * Wraps android.util.Base64 with NO_WRAP in both directions, so encoded text has no line breaks.
 * decode throws IllegalArgumentException on malformed input.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.util.Base64;

/**
 * Bytes to text and back (Base64 on one line), for Crypto.
 */
public final class StringCodec {
	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
