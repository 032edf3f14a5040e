/* Stand-in for the Tapjoy publisher SDK: a connection listener; the app handles no connection event. */
package com.tapjoy.sdk.android.publisher;

public interface ConnectionListener {
}
