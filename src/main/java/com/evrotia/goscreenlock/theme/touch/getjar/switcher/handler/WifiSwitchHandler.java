package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

/**
 * Wifi switch. Its receiver is registered from construction until release, so each instance must
 * be released or the receiver stays registered on this context.
 */
final class WifiSwitchHandler implements Switch {

    /** handler to be registered as the listener for wifi state changes */
    private WifiStateReceiver stateReceiver;

    /** wifi manager */
    private WifiManager wifiManager;

    private Context context;

    /**
     * construction
     * 
     * @param context
     */
    public WifiSwitchHandler(Context context) {
        super();

        this.context = context;
        // May be null. toggle and sendStatus then return without doing anything.
        this.wifiManager = (WifiManager) (context.getSystemService(Context.WIFI_SERVICE));

        // Register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        this.stateReceiver = new WifiStateReceiver(this);
        // Registration happens here rather than lazily, so state changes are rebroadcast as soon
        // as the handler exists.
        context.registerReceiver(this.stateReceiver, filter);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#toggle()
     */
    @Override
    public final void toggle() {
        if (this.wifiManager == null || this.context == null) {
            // if there's some error
            return;
        }
        // toggle the wifi setting
        try {
            // Either way a SecurityException is caught. On failure, two broadcasts let listeners
            // report it.
            if (this.wifiManager.isWifiEnabled()) {
                this.wifiManager.setWifiEnabled(false);
            } else {
                this.wifiManager.setWifiEnabled(true);
            }
        } catch (SecurityException se) {
            // Turning wifi on or off failed.
            // Just show a Toast here.
            Intent intent = new Intent("com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
            // This first broadcast carries no extras; receivers get only the action.
            this.context.sendBroadcast(intent);
            try {
                intent = new Intent("touch_failed_wifi_change");
                this.context.sendBroadcast(intent);
            } catch (ActivityNotFoundException ex) {
                se.printStackTrace();
            }

            se.printStackTrace();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#release()
     */
    @Override
    public final void release() {
        if (this.stateReceiver != null) {
            // Clearing the field makes a second release a no-op. Unregistering a receiver twice
            // throws IllegalArgumentException.
            this.context.unregisterReceiver(this.stateReceiver);
            this.stateReceiver = null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#sendStatus()
     */
    @Override
    public final void sendStatus() {
        if (this.wifiManager == null || this.context == null) {
            // if there's some error
            return;
        }
        // STATUS is 1 for enabled and 0 for disabled or unknown. The enabling and disabling states
        // send nothing, so listeners only see settled states.
        Intent intent = new Intent("touch_switch_wifi_change");
        int state = this.wifiManager.getWifiState();
        if (state == WifiManager.WIFI_STATE_ENABLED) {
            intent.putExtra("STATUS", 1);
            this.context.sendBroadcast(intent);
        } else if (state == WifiManager.WIFI_STATE_DISABLED
                || state == WifiManager.WIFI_STATE_UNKNOWN) {
            intent.putExtra("STATUS", 0);
            this.context.sendBroadcast(intent);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.
     * Switch#getSwitchId()
     */
    @Override
    public final int getSwitchId() {
        // The id SwitchRegistry builds this switch under, as for every handler.
        return 21;
    }
}
