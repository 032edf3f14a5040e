package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Every scroll runs for a fixed 200 ms, whatever duration the caller asks for.
 */
public final class DurationScroller extends Scroller {
    //固定的滚动时长，单位毫秒
    private int duration = 200;

    //参数：
    //interpolator    插值器用来操作动画的进行速度
    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    //开始一个滚动动画，忽略传入的时长，使用固定时长。
    //参数:
    //        startX  起始的x坐标
    //        startY  起始的y坐标
    //        dx  起始坐标和终点坐标之间x坐标的变化量
    //        dy  起始坐标和终点坐标之间y坐标的变化量
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int durationMillis) {
        // durationMillis is ignored here.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    //开始一个滚动动画，使用固定时长。
    //参数：
    //        startX  起始的x坐标
    //        startY  起始的y坐标
    //        dx  起始坐标和终点坐标之间x坐标的变化量
    //        dy  起始坐标和终点坐标之间y坐标的变化量
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // The platform default duration is replaced by the same fixed value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
