/*
 * Produces a decaying sine bounce for a ShortcutIcon. Each computeBounce call lowers decay by 0.04
 * and multiplies it by sin(π·t), with t measured in 180 ms units since the icon's startTime, so
 * one full cycle lasts 360 ms.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.view.animation.Interpolator;

/**
 * 计算Icon显示时的跳动高度
 */
final class WaveInterpolator implements Interpolator {
    
    /**
     * Icon实例
     */
    final ShortcutIcon owner;
    
    /**
     * 衰减系数
     */
    private float decay;
    
    /**
     * 常量:幅度
     */
    private float amplitude;

    /**
     * 构造方法
     * @param icon Icon
     */
    public WaveInterpolator(ShortcutIcon icon) {
        this.owner = icon;
    	decay = 1.0f;
    	amplitude = 0.5f;
    }

    /**
     * 重设衰减系数
     */
    public final void reset() {
        decay = 1.0f;
    }

    /**
     * 计算高度
     * @return 高度
     */
    public final float computeBounce() {
        decay -= 0.04;
    	decay = decay < 0 ? 0 : decay;
    	float time = (System.currentTimeMillis() - this.owner.startTime) / 180f;
    	float result = (float)Math.sin(2 * amplitude * Math.PI * time);
    	float bounce = result * decay;
        // Once decay is clamped at 0, after about 25 calls, the bounce is 0 and decay restarts at
        // 1.
        decay = bounce == 0 ? 1 : decay;
    	return bounce;
    }

    /**
     * 未使用,始终返回0
     * @param input 无用
     * @return 0
     */
    @Override
    public final float getInterpolation(float input) {
        return 0;
    }
}
