/*
 * Reports whether external storage is mounted and refreshes that on each media broadcast; toggle
 * only opens the storage settings screen.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.provider.Settings;

/**
 * SD card switch. Apps may not mount or unmount storage, so toggle opens the storage settings;
 * each mount change is broadcast again. STATUS is 1 while the card is mounted.
 */
final class SdMountSwitchHandler extends ReceiverSwitch {

	public SdMountSwitchHandler(Context context) {
		super(context);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI as data, and a filter with no data scheme does not
		// match intents that have data.
		filter.addDataScheme("file");
		register(filter);
	}

	@Override
	public final void toggle() {
		openSettings(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
	}

	@Override
	public final void sendStatus() {
		sendStatus("touch_switch_sd_mount_change",
				Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0);
	}

	@Override
	public final int getSwitchId() {
		return 17;
	}
}
