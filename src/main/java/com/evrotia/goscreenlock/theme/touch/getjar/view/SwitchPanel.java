/*
 * Builds the pull-up switch panel at the bottom of the screen and the weather panel at the top,
 * and animates the bottom panel between a collapsed position, where only the handle strip shows,
 * and an expanded one. The constructor registers two broadcast receivers, and release unregisters
 * them. attach builds all child views and sets the sizes that touches, clicks and stopAnimation
 * use, so it must run before any of them. Switch state comes back through SwitchStateReceiver,
 * which writes into the five ToggleView fields. PanelFrame.onLayout keeps expanded and the handle
 * image in step with where the panel is actually laid out.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.switcher.SwitchNames;

/**
 * 拉手环快捷开关面板实现。并定义开关改变后的通知处理。
 * 
 * 开关面板上有 wifi、蓝牙、声音、数据、闪光灯各一个，另外有音量调节滑动条。
 * 
 * 仅仅实现动画和状态变化的处理。开关本身逻辑不在此实现。
 */
public final class SwitchPanel extends FrameLayout implements View.OnClickListener,
		AnimatedViewLifecycle {

	// 用于处理按钮点击动画，标识是否已经是展开状态
	boolean expanded = false;


	private VolumeSlider volumeSlider;

	private SlidingPanel weatherPanel;

	// 显示拉手环和开关面板的区域。初始状态是放在屏幕底部不可见。
	private FrameLayout panel;

	/**
	 * Full panel height, set in attach: the switch area (handleHeight), the handle strip (twice
	 * the handle image height) and bottomOffset.
	 */
	private int panelHeight;

	/**
	 * Part of the panel that stays below the screen edge even when it is expanded.
	 */
	private int bottomOffset;

	/**
	 * Height of the switch area, and also the distance the panel travels between collapsed and
	 * expanded.
	 */
	private int handleHeight;

	private LinearLayout switchContainer;

	// 拉手环。点击拉手环会让面板滑出
	Button toggleButton;

	// wifi、蓝牙、声音、数据、闪光灯开关，各有一个
	ToggleView wifiToggle, bluetoothToggle, voiceToggle, dataToggle, lightToggle;

	// 监听开关状态改变通知，有改变就会调用 SwitchStateReceiver 处理
	private BroadcastReceiver switchReceiver;

	// 监听开关失败通知，收到后会调用 StatusReceiver 发广播请求刷新开关状态
	private BroadcastReceiver statusReceiver;

	public SwitchPanel(final Context ctx) {
		super(ctx);

		// 顶部的状态栏
		weatherPanel = new SlidingPanel(ctx);
		addView(weatherPanel);

		// 底部的拉手环和开关面板
		panel = new PanelFrame(this, ctx);
		addView(panel);

		// 注册开关状态通知监听
		IntentFilter filter = new IntentFilter();
		// SwitchStateReceiver reacts only to the five action strings it compares against; any
		// other registered action is received and ignored.
		for (int i = 0, n = SwitchNames.switchActions.length; i < n; i++) {
			String action = SwitchNames.switchActions[i];
			LogUtil.log(i + ": " + action);
			filter.addAction(action);
		}
		switchReceiver = new SwitchStateReceiver(this);
		ctx.registerReceiver(switchReceiver, filter);

		// 注册监听开关错误状态通知
		IntentFilter errorFilter = new IntentFilter();
		// All four failure actions get the same handling; StatusReceiver does not inspect which
		// one arrived.
		errorFilter.addAction("touch_failed_wifi_change");
		errorFilter.addAction("touch_failed_apn_change");
		errorFilter.addAction("touch_failed_bluth_change");
		errorFilter.addAction("touch_failed_ring_change");
		statusReceiver = new StatusReceiver(this);
		ctx.registerReceiver(statusReceiver, errorFilter);
	}

	/**
	 * Touches reaching this view itself (PanelFrame consumes its own area) slide an expanded panel
	 * back down and retract the weather panel. Returning false lets them go on to the views beneath.
	 * Only the animation runs here; expanded is updated later by PanelFrame.onLayout.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// 滑动面板的动画
		if (expanded) {
			// Same top as the collapsed position in onClick. The panel is placed there directly,
			// and the animation starts handleHeight above it, where the expanded panel was.
			int fromMargin = ScreenConfig.screenHeight
					- (panelHeight - handleHeight - bottomOffset);

			panel.layout(0, fromMargin, ScreenConfig.screenWidth, fromMargin
					+ panelHeight);
			TranslateAnimation ta = new TranslateAnimation(0, 0, -handleHeight,
					0);
			ta.setFillAfter(true);
			ta.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
			ta.setDuration(500);

			panel.startAnimation(ta);
		}
        weatherPanel.retract();
		return false;
	}

	@Override
	public final void attach() {
		bottomOffset = ScaleUtil.scaleWidth(30);
		handleHeight = ScaleUtil.getImageSize(getContext()).height;
		Size s = ScaleUtil.getRawSize(getContext(), R.drawable.up_up);
		// With handleHeight 120, a handle image 40 high and bottomOffset 30, panelHeight = 120 +
		// 80 + 30 = 230.
		panelHeight = handleHeight + s.height * 2 + bottomOffset;
		// 底部面板的区域。初始状态应该是放在屏幕底部不可见
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, panelHeight, Gravity.BOTTOM);

		// The negative margin pushes the switch area and bottomOffset below the screen, leaving
		// only the upper strip, twice the handle image height, visible.
		layoutParams.bottomMargin = -handleHeight - bottomOffset;// 初始状态藏到屏幕下方不可见
		panel.setLayoutParams(layoutParams);

		// bottomLayout holds the switch area and sits at the bottom of panel, below upArea.
		FrameLayout bottomLayout = new FrameLayout(getContext());
		bottomLayout.setBackgroundResource(R.drawable.bottom_bg);
		panel.addView(
				bottomLayout,
				new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
						handleHeight + bottomOffset, Gravity.BOTTOM));

		// 开关面板区域
		switchContainer = new LinearLayout(getContext());
		switchContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, handleHeight, Gravity.TOP);
		switchContainer.setLayoutParams(params);
		bottomLayout.addView(switchContainer);

		// 拉手环区域
		FrameLayout upArea = new FrameLayout(getContext());
		// Both the strip and the button are click targets, so a tap anywhere on the strip toggles
		// the panel.
		upArea.setOnClickListener(this);
		upArea.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, s.height * 2, Gravity.TOP));
		panel.addView(upArea);

		// 拉手环
		toggleButton = new Button(getContext());
		toggleButton.setBackgroundResource(R.drawable.button_up_selector);
		toggleButton.setOnClickListener(this);
		upArea.addView(toggleButton);
		toggleButton.setLayoutParams(new FrameLayout.LayoutParams(s.width,
				s.height, Gravity.CENTER | Gravity.BOTTOM));

		FrameLayout toggleArea = new FrameLayout(getContext());
		// toggleArea and seekArea each get weight 1, so they split the handleHeight-tall switch
		// area evenly around the 2 px divider.
		toggleArea.setLayoutParams(new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, 1));
		switchContainer.addView(toggleArea);

		// toggles
		s = ScaleUtil.getRawSize(getContext(), R.drawable.wifi_up);
		// The five toggles are centred at 1, 3, 5, 7 and 9 tenths of the screen width, one per
		// fifth. On a 480 px screen gap is 48 and the centres are 48, 144, 240, 336 and 432, with
		// each leftMargin subtracting half the icon width.
		float gap = ScreenConfig.screenWidth / 10.0f;

		wifiToggle = new ToggleView(this, getContext(), R.drawable.wifi_up,
				R.drawable.wifi_ing, R.drawable.wifi_down);
		// The view id is the value sent as switch_state when this toggle is pressed; ids 1 to 5 go
		// to wifi, bluetooth, voice, data and light in that order.
		wifiToggle.setId(1);
		params = new FrameLayout.LayoutParams(s.width, s.width, Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		params.leftMargin = (int) (1 * gap) - s.width / 2;
		toggleArea.addView(wifiToggle, params);

		bluetoothToggle = new ToggleView(this, getContext(),
				R.drawable.bluetooth_up, R.drawable.bluetooth_ing,
				R.drawable.bluetooth_down);
		bluetoothToggle.setId(2);
		params = new FrameLayout.LayoutParams(s.width, s.width, Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		params.leftMargin = (int) (3 * gap) - s.width / 2;
		toggleArea.addView(bluetoothToggle, params);

		voiceToggle = new ToggleView(this, getContext(), R.drawable.voice_up,
				R.drawable.voice_ing, R.drawable.voice_down);
		voiceToggle.setId(3);
		params = new FrameLayout.LayoutParams(s.width, s.width, Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		params.leftMargin = (int) (5 * gap) - s.width / 2;
		toggleArea.addView(voiceToggle, params);

		dataToggle = new ToggleView(this, getContext(), R.drawable.data_up,
				R.drawable.data_ing, R.drawable.data_down);
		dataToggle.setId(4);
		params = new FrameLayout.LayoutParams(s.width, s.width, Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		params.leftMargin = (int) (7 * gap) - s.width / 2;
		toggleArea.addView(dataToggle, params);

		lightToggle = new ToggleView(this, getContext(), R.drawable.light_up,
				R.drawable.light_ing, R.drawable.light_down);
		lightToggle.setId(5);
		params = new FrameLayout.LayoutParams(s.width, s.width, Gravity.LEFT
				| Gravity.CENTER_VERTICAL);
		params.leftMargin = (int) (9 * gap) - s.width / 2;
		toggleArea.addView(lightToggle, params);

		// 开关面板和音量控制区域之间的横线
		View gray = new View(getContext());
		gray
				.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, ScaleUtil
								.scaleHeight(2)));
		gray.setBackgroundColor(0xFF526D95);// 蓝灰色
		switchContainer.addView(gray);

		FrameLayout seekArea = new FrameLayout(getContext());
		seekArea.setLayoutParams(new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, 1));
		switchContainer.addView(seekArea);
		// The slider gets half the switch area height, which it uses to size its icons, track and
		// thumb.
		volumeSlider = new VolumeSlider(this, getContext(), handleHeight / 2);// 音量控制区
		seekArea.addView(volumeSlider, new LinearLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	public final void onClick(View v) {

		TranslateAnimation ta = null;
		int fromMargin = 0;
		FrameLayout.LayoutParams params = null;
		if (!expanded) {
			// Expanded top is screenHeight - panelHeight + bottomOffset. With the numbers above on
			// an 800 px screen that is 600, so the panel bottom sits bottomOffset below the screen
			// edge.
			fromMargin = ScreenConfig.screenHeight - panelHeight + bottomOffset;
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					panelHeight, Gravity.TOP);
			params.topMargin = fromMargin;
			panel.setLayoutParams(params);
			// Starting handleHeight lower makes the animation begin at the collapsed position (720
			// in the example) and rise to 600.
			ta = new TranslateAnimation(0, 0, handleHeight, 0);
			ta.setFillAfter(true);
			ta.setDuration(500);
			ta.setInterpolator(new OvershootInterpolator(2.0f));
			panel.startAnimation(ta);
		} else {
			// Collapsed top is screenHeight minus the handle strip height, 800 - 80 = 720 in the
			// example, the same place the initial bottomMargin puts it.
			fromMargin = ScreenConfig.screenHeight
					- (panelHeight - handleHeight - bottomOffset);
			params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					panelHeight, Gravity.TOP);
			params.topMargin = fromMargin;
			panel.setLayoutParams(params);
			ta = new TranslateAnimation(0, 0, -handleHeight, 0);
			ta.setFillAfter(true);
			ta.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
			ta.setDuration(500);
			panel.startAnimation(ta);
		}
		// Flipped here straight away; PanelFrame.onLayout sets it again once the new layout is
		// applied.
		expanded = !expanded;
	}

	@Override
	public final void restoreState() {
		// switch_state -1 carries no switch id; DelayedReset and StatusReceiver send the same
		// broadcast.
		Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.switch");
		Bundle bundle = new Bundle();
		bundle.putInt("switch_state", -1);
		intent.putExtras(bundle);
		getContext().sendBroadcast(intent);
	}

	@Override
	public final void stopAnimation() {
		// Jumps to the collapsed position with no animation and leaves expanded alone; the
		// resulting layout change lets PanelFrame.onLayout reset it.
		int fromMargin = ScreenConfig.screenHeight
				- (panelHeight - handleHeight - bottomOffset);
		panel.layout(0, fromMargin, ScreenConfig.screenWidth, fromMargin
				+ panelHeight);
	}

	@Override
	public final void release() {
		// Unregistering a receiver that is not registered throws, so release must be called once
		// per constructed panel.
		getContext().unregisterReceiver(switchReceiver);
		getContext().unregisterReceiver(statusReceiver);
	}

}
