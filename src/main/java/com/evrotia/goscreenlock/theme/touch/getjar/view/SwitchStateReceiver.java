/*
 * Applies switch state broadcasts to the matching ToggleView in SwitchPanel. The intent action
 * picks the toggle, and the STATUS extra picks the on or off image.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class SwitchStateReceiver extends BroadcastReceiver {

	final SwitchPanel owner;

	SwitchStateReceiver(SwitchPanel sp) {
		owner = sp;
	}

	@Override
	public final void onReceive(Context c, Intent i) {
	    LogUtil.log("更新开关状态 ： " + i.getAction());
		Bundle bd = i.getExtras();
		try {
			if (bd != null) {
				// A missing STATUS reads as 0 and shows the switch as off; intents with no extras
				// are ignored.
				int status = bd.getInt("STATUS");
				if (i.getAction().equals("touch_switch_wifi_change")) {
					if (1 == status) {
						// Each setState also marks the toggle ready, so a pending DelayedReset
						// finds it ready and does nothing.
						owner.wifiToggle.setState(ToggleView.ON);
					} else {
						owner.wifiToggle.setState(ToggleView.OFF);
					}
				} else if (i.getAction().equals("touch_switch_gprs_change")) {
					if (1 == status) {
						owner.dataToggle.setState(ToggleView.ON);
					} else {
						owner.dataToggle.setState(ToggleView.OFF);
					}
				} else if (i.getAction().equals("touch_switch_blue_tooth_change")) {
					if (1 == status) {
						owner.bluetoothToggle.setState(ToggleView.ON);
					} else {
						owner.bluetoothToggle.setState(ToggleView.OFF);
					}
				} else if (i.getAction().equals("touch_switch_ringer_change")) {
					// The ringer switch is the reverse of the others: status 1 shows the voice
					// toggle as off.
					if (1 == status) {
						owner.voiceToggle.setState(ToggleView.OFF);
					} else {
						owner.voiceToggle.setState(ToggleView.ON);
					}
				} else if (i.getAction().equals("touch_flash_light_change")) {
					if (1 == status) {
						owner.lightToggle.setState(ToggleView.ON);
					} else {
						owner.lightToggle.setState(ToggleView.OFF);
					}
				}
			}
		} catch (Exception e) {
		}
	}
}
