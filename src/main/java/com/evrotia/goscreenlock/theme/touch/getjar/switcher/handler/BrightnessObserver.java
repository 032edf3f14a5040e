/*
 * On any change to screen brightness or brightness mode, recomputes the owner's brightnessLevel
 * and then broadcasts it through sendStatus.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.database.ContentObserver;
import android.os.Handler;

final class BrightnessObserver extends ContentObserver {

	final BrightnessSwitchHandler owner;

	public BrightnessObserver(BrightnessSwitchHandler owner, Handler handler) {
		super(handler);

		this.owner = owner;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);

        if (BrightnessSwitchHandler.isAutoBrightnessMode(this.owner.context.getContentResolver())) {
            this.owner.brightnessLevel = 0;
        }
        else {
            // Maps raw brightness to a level: 255 or more gives 3, 125 to 254 gives 2, below 125
            // gives 1; a failed read returns 0 and so gives 1. For example, 150 gives 2.
            int brightness = BrightnessSwitchHandler.readBrightness(this.owner.context);
            
            if (brightness >= 255) {
            	this.owner.brightnessLevel = 3;
            }
            else if (brightness >= 125) {
            	this.owner.brightnessLevel = 2;
            }
            else {
            	this.owner.brightnessLevel = 1;
            }
        }
		
		this.owner.sendStatus();
	}
}
