/*
 * Turns the default Bluetooth adapter on or off and broadcasts its state as STATUS 0 (off), 1 (on)
 * or 2 (unavailable). State is worked out the same way in toggle, sendStatus and
 * broadcastAdapterState: -1 when there is no adapter, -2 when airplane mode is on and the SDK is
 * below Honeycomb, otherwise the adapter's own state. A BluetoothStateReceiver registered for
 * adapter and airplane-mode changes calls sendStatus, so a successful enable or disable is
 * reported through it; the unavailable cases instead broadcast directly and open ToastActivity
 * with a message.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class BluetoothSwitchHandler implements Switch {

	/** context for accessing system service */
	private Context context;

	/** handler to be registered as the listener for state changes */
	private BluetoothStateReceiver stateReceiver;

	/** the default bluetooth adapter */
	private BluetoothAdapter adapter;

	/**
	 * construction
	 * 
	 * @param context
	 */
	public BluetoothSwitchHandler(Context context) {
		super();

		this.context = context;

		// May be null on devices without Bluetooth; each state computation checks it and maps null
		// to -1.
		this.adapter = BluetoothAdapter.getDefaultAdapter();

		// Register the BroadcastReceiver to detect bluetooth state change
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);

		this.stateReceiver = new BluetoothStateReceiver(this);

		context.registerReceiver(this.stateReceiver, intentFilter);
	}

	/**
	 * broadcast the current bluetooth state
	 */
	private void broadcastAdapterState() {
		// Same mapping as sendStatus. toggle uses it before showing a tip.
		Intent intent = new Intent("touch_switch_blue_tooth_change");
		// Airplane mode blocks the switch only below Honeycomb; on newer releases the adapter
		// state is used even when airplane mode is on.
		boolean isAirplaneMode = (Settings.System.getInt(this.context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
		int state = -1;

		if (isAirplaneMode) {
			state = -2;
		} else if (this.adapter != null) {
			state = this.adapter.getState();
		}

		switch (state) {
			case BluetoothAdapter.STATE_OFF:
				intent.putExtra("STATUS", 0);
				this.context.sendBroadcast(intent);
				break;
			case BluetoothAdapter.STATE_ON:
				intent.putExtra("STATUS", 1);
				this.context.sendBroadcast(intent);
				break;
			case -1:
			case -2: // airplane
				intent.putExtra("STATUS", 2);
				this.context.sendBroadcast(intent);
				break;
			// Transitional states such as turning on or off send nothing; the next state-change
			// broadcast reports the settled value.
			default:
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.Switch
	 * #toggle()
	 */
	@Override
	public final void toggle() {

		// get the current state
		int state = -1;

		if (this.adapter == null) {
			state = -1;
		} else {
			boolean isAirplaneMode = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && (Settings.System.getInt(
					this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1));
			if (isAirplaneMode) {
				state = -2; // airplane mode is on
			} else {
				state = this.adapter.getState();
			}
		}

		switch (state) {
			case -2: {
				// The current status (2) is broadcast first so the switch shows as unavailable,
				// then a tip activity opens; NEW_TASK lets startActivity run from a non-activity
				// context.
				broadcastAdapterState();
				Intent intent = new Intent(this.context, ToastActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("stringId", R.string.bluetooth_airplane_on_tips);
				this.context.startActivity(intent);
				break;
			}
			case BluetoothAdapter.STATE_ON:
			// A switch that is still turning on is treated as on, so a second tap turns it back
			// off.
			case BluetoothAdapter.STATE_TURNING_ON:
				try {
					this.adapter.disable();

				} catch (SecurityException se) {
					// Show a toast if failed to disable.
					Intent intent = new Intent("com.gau.go.launcherex.gowidget.framework.ACTION_GO_WIDGET_TOAST_SWITCH");
					intent.putExtra("extra_toast_string", this.context.getResources().getString(
							R.string.bluetooth_internal_error));
					this.context.sendBroadcast(intent);

					try {
						intent = new Intent("touch_failed_bluth_change");
						this.context.sendBroadcast(intent);
					} catch (ActivityNotFoundException ex) {
					}
				}
				break;
			case -1: {
				broadcastAdapterState();
				Intent intent = new Intent(this.context, ToastActivity.class);
				intent.putExtra("stringId", R.string.bluetooth_no_adapter);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				break;
			}
			case BluetoothAdapter.STATE_OFF:
			// Covers STATE_OFF and STATE_TURNING_OFF, so a tap while turning off turns Bluetooth
			// back on; the adapter is non-null here because null maps to -1.
			default:
				// every other state turns bluetooth on
				this.adapter.enable();
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.Switch
	 * #sendStatus()
	 */
	@Override
	public final void sendStatus() {

		Intent intent = new Intent("touch_switch_blue_tooth_change");
		boolean isAirplaneMode = (Settings.System.getInt(this.context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) == 1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
		int state = -1;

		if (isAirplaneMode) {
			state = -2;
		} else if (this.adapter != null) {
			state = this.adapter.getState();
		}

		switch (state) {
			case BluetoothAdapter.STATE_OFF:
				intent.putExtra("STATUS", 0);
				this.context.sendBroadcast(intent);
				break;
			case BluetoothAdapter.STATE_ON:
				intent.putExtra("STATUS", 1);
				this.context.sendBroadcast(intent);
				break;
			case -1:
			case -2: // airplane
				intent.putExtra("STATUS", 2);
				this.context.sendBroadcast(intent);
				break;
			default:
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.Switch
	 * #release()
	 */
	@Override
	public final void release() {
		// Clearing the field makes a repeat release a no-op instead of unregistering twice.
		if (this.stateReceiver != null) {
			this.context.unregisterReceiver(this.stateReceiver);
			this.stateReceiver = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler.Switch
	 * #getSwitchId()
	 */
	@Override
	public final int getSwitchId() {
		return 15;
	}

}
