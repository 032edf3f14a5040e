package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;

/**
 * SD card switch. Apps may not mount or unmount storage, so toggle opens the storage settings;
 * each mount change is broadcast again. STATUS is 1 while the card is mounted.
 */
final class SdMountSwitchHandler extends BroadcastReceiver implements Switch {

	private Context context;
	private boolean registered;

	public SdMountSwitchHandler(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addDataScheme("file");
		context.registerReceiver(this, filter);
		registered = true;
	}

	@Override
	public final void onReceive(Context c, Intent intent) {
		sendStatus();
	}

	@Override
	public final void toggle() {
		Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public final void sendStatus() {
		Intent intent = new Intent("touch_switch_sd_mount_change");
		intent.putExtra("STATUS",
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0);
		context.sendBroadcast(intent);
	}

	@Override
	public final void release() {
		if (registered) {
			context.unregisterReceiver(this);
			registered = false;
		}
	}

	@Override
	public final int getSwitchId() {
		return 17;
	}
}
