/*
 * Turns the service's control broadcasts into switch actions, with the int extra switch_state
 * picking what to do. -1 makes five switches rebroadcast their state, 0 to 4 toggle airplane,
 * wifi, bluetooth, ringer and the delegating switch, and 5 flips the flash torch. It reads the
 * switches and the torch surface straight from the SwitcherService that created it.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * <br>功能简述:桌面控制开关对应的接收器
 */
final class SwitcherReceiver extends BroadcastReceiver {

	final SwitcherService switcherService;
	
	SwitcherReceiver(SwitcherService service) {
		this.switcherService = service;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
    	Bundle bundle = intent.getExtras();
        // Any exception from a switch is caught and dropped, so one failing toggle never
        // propagates out of onReceive.
        try {
            // Broadcasts with no extras are ignored.
            if(bundle != null) {
                // getInt yields 0 when the key is absent, so extras without switch_state act as a
                // 0 and toggle airplane mode.
                int id = bundle.getInt("switch_state");
                switch(id) {
                // -1: 刷新全部开关状态
                case -1: {
                    if (switcherService.delegatingSwitch != null) {
                            switcherService.delegatingSwitch.sendStatus();
                    }
                    if (switcherService.wifiSwitch != null) {
                        switcherService.wifiSwitch.sendStatus();
                    }
                    if (switcherService.bluetoothSwitch != null) {
                        switcherService.bluetoothSwitch.sendStatus();
                    }
                    if (switcherService.ringerSwitch != null) {
                        switcherService.ringerSwitch.sendStatus();
                    }
                    if (switcherService.airplaneSwitch != null) {
                        switcherService.airplaneSwitch.sendStatus();
                    }
                    break;
                }
                case 0:
                    if (switcherService.airplaneSwitch != null) {
                        switcherService.airplaneSwitch.toggle();
                    }
                    break;
                case 1:
                    if (switcherService.wifiSwitch != null) {
                        switcherService.wifiSwitch.toggle();
                    }
                    break;
                case 2:
                    if (switcherService.bluetoothSwitch != null) {
                        switcherService.bluetoothSwitch.toggle();
                    }
                    break;
                case 3:
                    if (switcherService.ringerSwitch != null) {
                        switcherService.ringerSwitch.toggle();
                    }
                    break;
                case 4:
                    if (switcherService.delegatingSwitch != null) {
                            switcherService.delegatingSwitch.toggle();
                    }
                    break;
                case 5: {
                    // flashOn is static and shared with the service. It takes startTorch's result,
                    // which is true even when the start is only deferred until the surface exists.
                    if(!SwitcherService.flashOn) {
                        SwitcherService.flashOn = switcherService.torchSurface.startTorch();
                    } else {
                        SwitcherService.flashOn = false;
                        switcherService.torchSurface.stopTorch();
                    }
                    // Reports the new torch state as touch_flash_light_change, with STATUS 1 for
                    // on and 0 for off, sent from the service context.
                    Intent flashlightIntent =
                            new Intent("touch_flash_light_change");
                    Bundle extras = new Bundle();
                    int status = 0;
                    if (SwitcherService.flashOn) {
                        status = 1;
                    }
                    extras.putInt("STATUS", status);
                    flashlightIntent.putExtras(extras);
                    switcherService.sendBroadcast(flashlightIntent);
                    break;
                }
                    // Other ids, such as 6, do nothing.
                    default:
                        break;
                }
            }
        } catch (Exception e) {
        }
	}
}
