/*
 * Opens with its window brightness set from the system screen brightness and schedules message 0x1
 * on a FinishHandler 10 ms later.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessSettingActivity extends Activity {
    
    private Handler handler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int screenBrightness = readScreenBrightness(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The setting holds 0 to 255 while the window wants 0 to 1, so for example 128 becomes
        // 128/255, about 0.50.
        lp.screenBrightness = screenBrightness / 255f;
        getWindow().setAttributes(lp);
        handler = new FinishHandler(this);
        handler.sendEmptyMessageDelayed(0x1, 10);
    }
    
    /**
     * 读取屏幕亮度
     */
    private static int readScreenBrightness(Context context) {
        // Stays 0 if the setting is missing or cannot be read, which then yields window brightness
        // 0.
        int nowBrightnessValue = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            nowBrightnessValue = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }
}
