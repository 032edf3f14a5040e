/*
 * Shows the current time above the date, both centred, in a fixed colour and scaled font sizes. It
 * registers a TimeTickReceiver in the constructor for minute-tick and date-change broadcasts and
 * removes it only in release, so each instance must be released once. attach must run before
 * display, because it supplies the layout rules that stack the two views.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、时间控件
 */
public final class TimeDateView extends RelativeLayout implements AnimatedViewLifecycle {

    /**
     * 时间/日期颜色
     */
    private int textColor = 0xFF98FFF9;
    
    /**
     * 时间显示控件
     */
    private TextView timeView;
    
    /**
     * 日期显示控件
     */
    private TextView dateView;

    /**
     * 广播监听器(用于监听显示时间的改变)
     */
    private BroadcastReceiver timeReceiver;

    /**
     * 构造方法
     * 
     * @param context Context
     */
    public TimeDateView(Context context) {
        super(context);
        timeView = new TextView(context);
        // Id 1 is what dateView's BELOW rule in attach refers to.
        timeView.setId(1);
        timeView.setTextColor(textColor);
        timeView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/time.ttf"));
        // Sizes are raw pixels scaled from the 720-wide reference: 160 becomes 240 on a 1080-wide
        // screen.
        timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(160));
        addView(timeView);

        dateView = new TextView(context);
        dateView.setTextColor(textColor);
        dateView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/info.ttf"));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtil.scaleWidth(33));
        addView(dateView);

        timeReceiver = new TimeTickReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        getContext().registerReceiver(timeReceiver, filter);
    }

    /**
     * 布局
     */
    @Override
    public final void attach() {
        // The view takes the top third of a FrameLayout parent.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, ScreenConfig.screenHeight / 3, Gravity.TOP));
        
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 80 reference pixels down, which is 120 on a 1920-tall screen.
        lp1.topMargin = ScaleUtil.scaleHeight(80);
        timeView.setLayoutParams(lp1);
        
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, 1);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        dateView.setLayoutParams(lp2);
    }

    /**
     * 刷新控件
     */
    @Override
    public final void restoreState() {
        updateTime();
    }

    /**
     * 更新时间
     */
    public final void updateTime() {
        Date date = new Date();
        // time24 1 gives "kk", a 24-hour clock running 1–24 where midnight reads 24:00. Any
        // other value gives 12-hour "hh" with no AM/PM marker.
        String format = ScreenConfig.time24 == 1 ? "kk:mm" : "hh:mm";
        // The time uses the default locale, while the date below is forced to English, so weekday
        // names are English.
        String timeText = new SimpleDateFormat(format).format(date);
        timeView.setText(timeText);

        // Null, empty and either spelling of Default fall back to year/month/day. Any other string
        // is used as a SimpleDateFormat pattern, which throws IllegalArgumentException if it is
        // malformed.
        if (ScreenConfig.dateFormat == null 
                || ScreenConfig.dateFormat.equals("") 
                || ScreenConfig.dateFormat.equals("Default")
                || ScreenConfig.dateFormat.equals("default")) {
            format = "yyyy/MM/dd";
        } else {
            format = ScreenConfig.dateFormat;
        }
        format = "EEEE " + format;
        // The result is two spaces, the full weekday name, a space and the date, for instance "
        // Monday " followed by the yyyy/MM/dd text.
        String dateText = "  " + new SimpleDateFormat(format, Locale.ENGLISH).format(date);
        dateView.setText(dateText);
    }

    /**
     * 终止动画
     */
    @Override
    public final void stopAnimation() {

    }

    /**
     * 释放资源
     */
    @Override
    public final void release() {
        getContext().unregisterReceiver(timeReceiver);
    }
}
