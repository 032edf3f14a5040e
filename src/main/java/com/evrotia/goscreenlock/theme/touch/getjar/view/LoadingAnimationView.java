/*
 * Loader view that also acts as a button during a theme preview. A "themepreview" bundle with a
 * nonzero param makes it visible and spins a single bitmap; a zero param stops the spin. The first
 * tap swaps the spin for an eight-frame looping animation, and any later tap calls
 * AppInstallChecker.startAction with "themepreview". Each new spin rearms the first-tap behavior.
 * restoreState restarts the spin if the last bundle asked for it and hides the view otherwise.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker;

public final class LoadingAnimationView extends View implements
		View.OnClickListener, AnimatedViewLifecycle, BundleHandler {

	/**
	 * Remembers the last themepreview request so restoreState can reapply it; only handleBundle
	 * sets it.
	 */
	private boolean animating = false;
	private Bitmap loadingBitmap;
	public LoadingAnimationView(Context ctx) {
		super(ctx);
		setOnClickListener(this);
	}

	public final void attach() {
	}

	public final void restoreState() {
		if (animating)
			startRotation();
		else
			setVisibility(GONE);
	}

	private AnimationDrawable frameAnimation;
	/**
	 * Value 1 means the next tap starts the frame animation and 2 means it starts the action;
	 * startRotation resets it to 1.
	 */
	private int clickState = 1;

	public final void onClick(View view) {
		if (clickState == 1) {
			clickState = 2;
			// The drawable is built once and reused across taps; stopAnimation stops it but keeps
			// it.
			if (frameAnimation == null) {
				Resources localResources = getContext().getResources();
				frameAnimation = new AnimationDrawable();
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_1), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_2), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_3), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_4), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_5), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_6), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_7), 100);
				frameAnimation.addFrame(
						localResources.getDrawable(R.drawable.mum_8), 100);
				// Eight frames of 100 ms each make an 800 ms cycle, which repeats because one-shot
				// is off.
				frameAnimation.setOneShot(false);
			}
			// The running rotation is removed first, so the frame animation is drawn without
			// spinning.
			clearAnimation();
			setBackgroundDrawable(frameAnimation);
			frameAnimation.start();
		} else {
			AppInstallChecker.startAction(getContext(), "themepreview");
		}
	}

	private void startRotation() {
		clickState = 1;
		setVisibility(VISIBLE);
		clearAnimation();
		// At 480x800 the center Y is 320 and the size is 124 (0.26 * 480 = 124.8, truncated). The
		// top margin is 320 - 62 = 258, so the square is centered horizontally with its middle at
		// 40% of the screen height.
		int loadingCenterY = (int) (0.4F * ScreenConfig.screenHeight);
		int loaderSize = (int) (0.26D * ScreenConfig.screenWidth);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				loaderSize, loaderSize, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		params.topMargin = loadingCenterY - loaderSize / 2;
		// The parent must be a FrameLayout, because these are FrameLayout.LayoutParams.
		setLayoutParams(params);
		// The bitmap is decoded once and kept for later spins; release recycles it.
		if (loadingBitmap == null) {
			loadingBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.mum_1);
		}
		BitmapDrawable background = new BitmapDrawable(loadingBitmap);
		setBackgroundDrawable(background);
		// Pivots on the view's center and turns 0 to 359 degrees every 3 s at constant speed,
		// repeating without end.
		RotateAnimation rotation = new RotateAnimation(0.0F, 359.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		rotation.setInterpolator(new LinearInterpolator());
		rotation.setDuration(3000L);
		rotation.setRepeatCount(Animation.INFINITE);
		startAnimation(rotation);
	}

	public final void handleBundle(Bundle bundle) {
		String type = bundle.getString("type");
		int flag = bundle.getInt("param");
		// Bundles of any other type are ignored. A zero param stops the spin but leaves the view
		// visible.
		if (type.equals("themepreview")) {
			if (flag != 0) {
				animating = true;
				startRotation();
			} else {
				clearAnimation();
				animating = false;
			}
		}
	}

	public final void stopAnimation() {
		clearAnimation();
		if (frameAnimation != null) {
			frameAnimation.stop();
		}
	}

	/**
	 * Frees only the cached bitmap; the frame animation is left as it is.
	 */
	public final void release() {
		ScaleUtil.recycleBitmap(loadingBitmap);
	}

}
