/*
 * An image switch with three pictures, for off, on and pending. A completed press broadcasts its
 * view id as switch_state and locks the view until a state update or the three-second DelayedReset
 * arrives. SwitchStateReceiver pushes the real state in through setState. targetState remembers
 * which state the press is heading for, so a cancel or a timeout can go back.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

final class ToggleView extends ImageView implements Refreshable {

	private Bitmap upBitmap;

	private Bitmap pendingBitmap;

	private Bitmap activeBitmap;

	// 每个开关有三个状态。1：没开；2：已开；3：切换中
	static final int OFF = 1, ON = 2, PENDING = 3;

	// 标识当前状态
	private int state;
        
    final SwitchPanel owner;

	// 是否允许开关响应点击。由于开关实际硬件上改变状态是需要花时间的，所以不能频繁的去处理点击事件
	// 发出一次开关请求后把这个标志置为 false，3 秒后置回 true 以处理下一次点击。
	boolean ready = true;

	int targetState;

	public ToggleView(SwitchPanel sp, Context ctx, int upRes, int ingRes, int downRes) {
		super(ctx);
        owner = sp;
		upBitmap = ScaleUtil.decodeBitmap(ctx, upRes);
		pendingBitmap = ScaleUtil.decodeBitmap(ctx, ingRes);
		activeBitmap = ScaleUtil.decodeBitmap(ctx, downRes);
		setState(OFF);
	}

	/**
	 * Only a real change swaps the image and records targetState; PENDING keeps the old
	 * targetState. Every call sets ready, even when the state is unchanged, which ends any wait
	 * for a switch result.
	 */
	public final void setState(int newState) {
		
		if(state != newState) {
			state = newState;
			switch (state) {

				case OFF:
					targetState = OFF;
					setImageBitmap(upBitmap);
					break;

				case ON:
					targetState = ON;
					setImageBitmap(activeBitmap);
					break;

				case PENDING:
					setImageBitmap(pendingBitmap);
					break;
			}
		}
		ready = true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent evt) {
		// While a request is outstanding every touch is ignored, until setState or DelayedReset.
		if (!ready) {
			return true;
		}
		switch (evt.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Pressing an off toggle sets targetState to ON. Pressing an on one sets it to
				// OFF, and setState(ON) below leaves that alone because the state does not change.
				if (state == ON) {
					targetState = OFF;
				} else if (state == OFF) {
					targetState = ON;
				}
				setState(ON);
				break;

			// 发送状态改变请求。由于开关实际硬件上改变状态是需要花时间的，所以不能频繁的去处理点击事件
			case MotionEvent.ACTION_UP:
				if (ready && state == ON) {
					setState(PENDING);// 设为等待状态，同时向开关发送请求
					Intent intent = new Intent("com.evrotia.goscreenlock.theme.touch.getjar.switch");
					Bundle bundle = new Bundle();
					bundle.putInt("switch_state", getId());
					intent.putExtras(bundle);
					getContext().sendBroadcast(intent);
					// Must come after setState(PENDING), which sets ready back to true.
					ready = false;
					postDelayed(new DelayedReset(this), 3000);
				}
				break;

			// The gesture was taken away: back to the state before the press, nothing is sent.
			case MotionEvent.ACTION_CANCEL:
				setState(targetState == ON ? OFF : ON);
				break;

			// The on image follows the finger: inside the view it shows on, outside it shows off.
			// Release sends a request only while the state is ON.
			case MotionEvent.ACTION_MOVE:
				RectF r = new RectF(0, 0, getWidth(), getHeight());
				if (r.contains(evt.getX(), evt.getY())) {
					setState(ON);
				} else {
					setState(OFF);
				}
				break;
		}
		return true;
	}

	@Override
	public final void refresh() {
		// Called during the container's RELEASE pass.
		ScaleUtil.recycleBitmap(upBitmap);
		ScaleUtil.recycleBitmap(activeBitmap);
		ScaleUtil.recycleBitmap(pendingBitmap);
	}

}
