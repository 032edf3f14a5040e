/*
 * A broadcast receiver whose onReceive only checks whether its SwitchListener field is set and
 * takes no action either way.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收器
 */
public class SwitchBroacastReceiver extends BroadcastReceiver {
	
	private  SwitchListener listener;	

	@Override
	public void onReceive(Context context, Intent intent) {
		if(null != listener){
		}
	}
}
