/*
 * Runs three seconds after a ToggleView sends a switch request. If no setState call has marked the
 * toggle ready by then, it puts the toggle back to its state before the press and broadcasts
 * switch_state -1.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Intent;
import android.os.Bundle;

final class DelayedReset implements Runnable {

	final ToggleView owner;

	DelayedReset(ToggleView t) {
		owner = t;
	}

	@Override
	public final void run() {
		try {

			if(!owner.ready) {
				LogUtil.log("3秒后自动更新状态。。。。");
				owner.ready = true;
				if (owner.targetState == ToggleView.ON) {
					owner.setState(ToggleView.OFF);
				} else {
					owner.setState(ToggleView.ON);
				}
				
				Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.switch");
				Bundle bundle = new Bundle();
				bundle.putInt("switch_state", -1);
				intent.putExtras(bundle);
				owner.getContext().sendBroadcast(intent);
			}
			
		} catch (Exception e) {}
	}
}
