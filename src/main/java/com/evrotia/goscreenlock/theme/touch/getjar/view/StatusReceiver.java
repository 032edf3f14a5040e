/*
 * Receives the switch failure broadcasts registered by SwitchPanel and answers each one, whatever
 * its action or extras, by broadcasting switch_state -1, the same broadcast
 * SwitchPanel.restoreState sends.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class StatusReceiver extends BroadcastReceiver {

	final SwitchPanel owner;

	StatusReceiver(SwitchPanel sp) {
		owner = sp;
	}

	@Override
	public final void onReceive(Context c, Intent i) {
		LogUtil.log("打开开关失败。。。。");
		
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.switch");
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", -1);
		intent.putExtras(bundle);
		owner.getContext().sendBroadcast(intent);
	}
}
