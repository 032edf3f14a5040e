/*
 * A background service that owns the switches the control broadcasts act on. onCreate takes five
 * switches from SwitchRegistry and adds the torch surface to a 1x1 overlay window so the camera
 * has a preview display. It then registers a SwitcherReceiver that reads this service's fields.
 * onDestroy undoes this: it stops receiving, releases the switches, clears the registry and
 * removes the torch surface.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.WindowManager;

public class SwitcherService extends Service {
	
	private WindowManager windowManager;
	BroadcastReceiver switchReceiver;
	/**
	 * Static, so the receiver and later instances see the same torch state; onDestroy resets it to
	 * false.
	 */
	public static boolean flashOn = false;
	FlashTorchSurface torchSurface = null;
	WindowManager.LayoutParams overlayParams;
	
	Switch delegatingSwitch;
	Switch wifiSwitch;
	Switch bluetoothSwitch;
	Switch ringerSwitch;
	Switch airplaneSwitch;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Each lookup creates and caches the handler on first use; a new AirplaneSwitch registers
		// its receiver at this point.
		delegatingSwitch = SwitchRegistry.getInstance().getSwitch(this,
                20);
        wifiSwitch = SwitchRegistry.getInstance().getSwitch(this,
                21);
		bluetoothSwitch = SwitchRegistry.getInstance().getSwitch(this, 15);
		ringerSwitch = SwitchRegistry.getInstance().getSwitch(this, 5);
		airplaneSwitch = SwitchRegistry.getInstance().getSwitch(this, 19);
		
		windowManager = (WindowManager) getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		
		torchSurface = new FlashTorchSurface(this);
		torchSurface.setBackgroundColor(Color.BLACK);
		overlayParams = new WindowManager.LayoutParams();
		// A system alert window lets the surface exist without an activity; this window type needs
		// the overlay permission.
		overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        overlayParams.format = PixelFormat.RGBA_8888;
		// One pixel in the top-right corner keeps the surface practically invisible while it still
		// gets created.
		overlayParams.width = 1;
        overlayParams.height = 1;
        overlayParams.gravity = Gravity.RIGHT | Gravity.TOP;
        // Not focusable and not touch modal, so input passes to whatever is behind it.
        overlayParams.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                               | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        windowManager.addView(torchSurface, overlayParams);
        
        IntentFilter switchWidgetFilter = new IntentFilter();
        switchWidgetFilter.addAction("com.evrotia.goscreenlock.theme.touch.getjar.switch");
		switchReceiver = new SwitcherReceiver(this);
		this.registerReceiver(switchReceiver, switchWidgetFilter);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	@Override
	public void onDestroy() {
		// Unregistering first means no control broadcast can toggle a switch while it is being
		// released.
		unregisterReceiver(switchReceiver);
		flashOn = false;
		try {
			if (delegatingSwitch != null) {
				delegatingSwitch.release();
			}

			if (wifiSwitch != null) {
				wifiSwitch.release();
			}

			if (bluetoothSwitch != null) {
				bluetoothSwitch.release();
			}

			if (ringerSwitch != null) {
				ringerSwitch.release();
			}

			if (airplaneSwitch != null) {
				airplaneSwitch.release();
			}
		} catch (Exception e) {
		}
		// Comes only after releasing, since clearing drops the cached switches without releasing
		// them.
		SwitchRegistry.clear();
        try {
	        torchSurface.stopTorch();
	        windowManager.removeView(torchSurface);
        } catch (Exception e) {
        	e.printStackTrace();
        }
		super.onDestroy();
	}
}
