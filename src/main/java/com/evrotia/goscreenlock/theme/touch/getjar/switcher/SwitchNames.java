/*
 * Lists the action strings under which the switch handlers broadcast their state, each such
 * broadcast carrying an int STATUS extra.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher;

/**
 * The shown handlers build their Intents from equal string literals, not from this array, so
 * changing an entry here changes nothing they send.
 */
public final class SwitchNames {
	/**
	 * 广播事件
	 */
	public static final String[] switchActions = {
			"touch_switch_wifi_change", // wifi
			"touch_switch_gprs_change", // 数据连接
			"touch_switch_gps_change", // gps
			"touch_switch_blue_tooth_change", // 蓝牙
			"touch_switch_airplane_change", // 飞行模式
			"touch_switch_auto_rotate_change", // 自动旋转
			"touch_switch_auto_sync_change", // 自动同步
			"touch_switch_brightness_change", // 亮度
			"touch_switch_ringer_change", // 铃声
			"touch_switch_vibrate_change", // 震动
			"touch_switch_timeout_change", // 锁屏时间
			"touch_switch_lock_screen_change", // 锁屏
			"touch_switch_battery_change", // 电池
			"touch_switch_sd_mount_change", // 内置SD卡
			"touch_switch_sd_volume_mount_change", // 外置SD卡
			"touch_switch_wifi_ap_change", // WifiAp
			"touch_haptic_feedback_change",
			"touch_flash_light_change" };
}
