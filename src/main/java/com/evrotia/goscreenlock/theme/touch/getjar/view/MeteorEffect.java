/*
 * Animates one meteor sprite crossing the screen from the upper right toward the lower left on a
 * random path, restarting on a new path after a random pause. DragRingView calls draw every frame;
 * progress comes from wall-clock time, and the sprite bitmap is decoded once and shared through
 * the owner's meteorBitmap field.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

import java.util.Random;

final class MeteorEffect {
	private int startX, startY, deltaX, deltaY;
	final DragRingView owner;
	private float scale, tiltAngle;
	private Paint paint;
	private long startTime;
	private Matrix matrix;
	private Interpolator interpolator;
	private float duration;

	public MeteorEffect(DragRingView owner) {
		this.owner = owner;
		scale = 1F;
		duration = 4500F;
		matrix = new Matrix();
		paint = new Paint();
		paint.setAntiAlias(true);
		interpolator = new DecelerateInterpolator();
		startTime = System.currentTimeMillis() + new Random().nextInt(2000);
		randomize();
	}

	/**
	 * Needs ScreenConfig sizes set, since nextInt throws on a non-positive bound. Starts right of
	 * the screen and above it, and always travels 1.5 widths left and 1.8 heights down; for
	 * 1080x1920 the tilt is atan2(1620, 3456), about 25 degrees. Scale is 0.5 to 0.9 and duration
	 * 3500 to 4999 ms.
	 */
	private void randomize() {
		Random random = new Random();
		scale = 0.5F + random.nextInt(5) / 10F;
		int x = random.nextInt(ScreenConfig.screenWidth / 2);
		int y = random.nextInt(ScreenConfig.screenHeight / 2) + ScreenConfig.screenHeight / 8;
		startX = x + ScreenConfig.screenWidth;
		startY = -y;
		int x1 = (int) (startX - 1.5 * ScreenConfig.screenWidth);
		int y1 = (int) (startY + 1.8 * ScreenConfig.screenHeight);
		deltaX = startX - x1;
		deltaY = startY - y1;
		tiltAngle = (float) (Math.atan2(Math.abs(deltaX), Math.abs(deltaY)) * 180 / Math.PI);
		duration = 3500 + random.nextInt(1500);
	}

	public final void draw(Canvas canvas) {
		float elapsed;
		float progress = (System.currentTimeMillis() - startTime) / duration;

		if (progress < 1F) {
			// Before startTime the progress is negative, and the decelerate curve then returns a
			// negative value, so nothing is drawn until the delayed start.
			elapsed = interpolator.getInterpolation(progress);
		} else {
			// After a pass ends the meteor waits 500 to 1499 ms, and on this frame it is not
			// drawn.
			startTime = System.currentTimeMillis() + 500 + new Random().nextInt(1000);
			randomize();
			elapsed = 1F;
		}

		if (elapsed > 0 && elapsed < 1) {
			if (owner.state != 1) {
				if (owner.meteorBitmap == null) owner.meteorBitmap = ScaleUtil.decodeBitmap(owner.getContext(), R.drawable.meteor);
				float cx = startX - deltaX * elapsed;
				float cy = startY - deltaY * elapsed;
				matrix.setScale(scale, scale);
				matrix.postTranslate(cx, startY - deltaY * elapsed);
				// Rotates about the center of the scaled sprite so the tilt does not shift its
				// path.
				matrix.postRotate(tiltAngle, cx + owner.meteorBitmap.getWidth() / 2F * scale, cy + owner.meteorBitmap.getHeight() / 2F * scale);
				canvas.drawBitmap(owner.meteorBitmap, matrix, paint);
			}
		}
	}
}
