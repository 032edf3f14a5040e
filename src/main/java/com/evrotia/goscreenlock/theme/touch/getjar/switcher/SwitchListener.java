package com.evrotia.goscreenlock.theme.touch.getjar.switcher;

/**
 * 开关接口
 */
public interface SwitchListener {
}
