/*
 * Runs one network-based location attempt through a CellLocationProvider and reports the outcome
 * to a LocationCallback. locate first needs a connected network, failing with code 7. It then
 * needs an enabled location service, failing with code 5. Only then does it register this object
 * on the provider, which is built once and reused. The first onLocationChanged closes the session
 * on the LocationFinder and reports found or failed unless cancel was called, then detaches and
 * disables the provider. The cancelled flag and the stored callback are shared by locate, cancel
 * and onLocationChanged, so an update is reported to the callback of the latest locate.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.weather.location.celllocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.touch.getjar.weather.common.CityUtils;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationCallback;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationFinder;
import com.evrotia.goscreenlock.theme.touch.getjar.weather.location.LocationProvider;
import com.mapbar.android.location.CellLocationProvider;

public final class CellLocationListener extends LocationProvider implements LocationListener {

    /**
     * Built on the first locate that passes both checks and kept for later calls.
     */
    private CellLocationProvider provider;
    private boolean cancelled = false;
    /**
     * Replaced by each locate call; onLocationChanged reports to whichever callback was stored
     * last.
     */
    private LocationCallback callback;

    public CellLocationListener(Context context, LocationFinder locationFinder) {
        super(context, locationFinder);
    }

    @Override
    public final void cancel() {
        // Only suppresses the callback until the next locate. The provider keeps running until its
        // next location update.
        cancelled = true;
    }

    @Override
    public final boolean locate(int type, LocationCallback callback) {
        boolean result = true;
        cancelled = false;
        this.callback = callback;
        boolean netAvilable = false;
        // With no context or no ConnectivityManager, netAvilable stays false and the attempt fails
        // with code 7.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                netAvilable = info != null && info.isConnected();
            }
        }
        // Both failure branches close the session on the LocationFinder before calling back, and
        // neither starts the provider.
        if (!netAvilable) {
            locationFinder.finishLocating();
            this.callback.onLocationFailed(7);
            result = false;
        } else {
            boolean locationServiceEnabled = CityUtils.isLocationServiceEnabled(context);
            // When the location service is off, the session is closed and code 5 is reported, but
            // true is still returned.
            if (!locationServiceEnabled) {
                locationFinder.finishLocating();
                this.callback.onLocationFailed(5);
            } else {
                if (provider == null) {
                    provider = new CellLocationProvider(context);
                }

                provider.addLocationListener(this);
                provider.enableLocation();
            }
        }

        return result;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (!cancelled) {
            locationFinder.finishLocating();
            if (location != null) {
                callback.onLocationFound(location);
            } else {
                // A null location counts as failure code 5, the same code used for a disabled
                // location service.
                callback.onLocationFailed(5);
            }
        }
        // Runs even when cancelled, so a cancelled attempt still detaches and stops the provider
        // on its first update.
        provider.clearLocationListener();
        provider.disableLocation();
    }

    /**
     * Provider state changes are ignored; only onLocationChanged ends an attempt.
     */
    @Override
    public final void onProviderDisabled(String provider) {

    }

    @Override
    public final void onProviderEnabled(String provider) {

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extra) {

    }
}
