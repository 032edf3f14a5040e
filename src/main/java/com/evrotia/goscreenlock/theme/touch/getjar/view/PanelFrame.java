/*
 * Frame holding the bottom switch panel. It swallows touches inside its bounds, and whenever its
 * layout position changes it updates SwitchPanel's handle image and expanded flag from where it
 * now sits.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class PanelFrame extends FrameLayout {

	final SwitchPanel owner;

	PanelFrame(SwitchPanel sp, Context ctx) {
		super(ctx);
		owner = sp;

	}

	@Override
	protected final void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {// 切换展开缩进图标状态。在拉开或收缩拉手环的动画结束后 layout 发生变化再调用
			// x is the frame's vertical centre. With panelHeight 230 on an 800 px screen, the
			// collapsed top of 720 gives 835, beyond the screen, and the expanded top of 600 gives
			// 715.
			int x = (bottom - top) / 2 + top;
			if (x > ScreenConfig.screenHeight) {// 面板收缩
				owner.toggleButton.setBackgroundResource(R.drawable.button_up_selector);
				owner.expanded = false;
			} else {// 面板展开
				owner.toggleButton.setBackgroundResource(R.drawable.button_down_selector);
				owner.expanded = true;
			}
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		return true;// 消费掉拉开的面板范围内的点击事件，避免点击时穿透到底层。
	}

}
