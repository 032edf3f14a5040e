/*
 * One shortcut around the ring, run as a small state machine: -1 hidden, 0 popping out, 1
 * wobbling, 4 resting at its target, 5 pulled into the ring, 6 returning from it, 3 shrinking back
 * to the center. onTouch receives the owner's ring-drag events and switches states and stamps,
 * while draw, called every frame, interpolates currentRect from startRect by elapsed time.
 * Dropping the ring within capture distance of the target sets the owner's unlocked flag and opens
 * the target by name; the owner calls retract when its snap-back ends.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.evrotia.goscreenlock.theme.touch.getjar.app.AppInstallChecker;

final class ShortcutIcon {
	final DragRingView owner;
	private Bitmap normalBitmap, activeBitmap;
	/**
	 * radius is half the icon's drawn size in pixels; state holds the codes described above.
	 */
	private int radius, state;
	private float distance, angle, scale;
	/**
	 * Target center: the angle is measured clockwise from straight up, so 0 sits above the ring
	 * center, 90 right, 180 below, 270 left.
	 */
	private float[] targetPos;
	private RectF startRect, currentRect;
	private Paint paint;
	private WaveInterpolator pulse;
	private Interpolator overshootInterpolator, linearInterpolator;
	private long pressTime, releaseTime;
	/**
	 * True while the ring sits in this icon's capture zone; the owner swaps its ring glow for this
	 * icon's active bitmap then.
	 */
	private boolean held;
	private Matrix matrix;
	long startTime;
	private String name;

	/**
	 * Must be built after the owner's center is set, and normalBitmap must be non-null because its
	 * width sets the drawing scale.
	 */
	public ShortcutIcon(DragRingView owner, Bitmap normalBitmap, Bitmap activeBitmap, int angle, String name) {

		this.owner = owner;

		state = -1;
		held = false;

		overshootInterpolator = new OvershootInterpolator(2.2F);
		linearInterpolator = new LinearInterpolator();

		pulse = new WaveInterpolator(this);

		matrix = new Matrix();
		scale = 1.0F;
		paint = new Paint();

		this.name = name;
		this.normalBitmap = normalBitmap;
		this.activeBitmap = activeBitmap;
		this.angle = angle;

		radius = ScaleUtil.scaleWidth(42);

		distance = radius * 5.2F;
		// With radius 42, distance is 218.4; at angle 90, dX is 218 and the tiny cosine truncates
		// dY to 0, giving a target 218 px right of center.
		int dX = (int) (Math.sin(angle / 180D * Math.PI) * distance);
		int dY = (int) (Math.cos(angle / 180D * Math.PI) * distance);

		targetPos = new float[] { dX + owner.centerX, owner.centerY - dY };

		// Starts as a zero-size rect at the ring center, so the first pop-out grows from nothing.
		currentRect = new RectF(owner.centerX, owner.centerY,
				owner.centerX, owner.centerY);

		// Matrix draws render the bitmap 2 * radius wide whatever size currentRect has.
		scale = radius * 2f / this.normalBitmap.getWidth();
		paint.setAntiAlias(true);
	}

	public final void onTouch(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Setting pressTime here means capture waits for a MOVE outside the zone to clear
				// it first.
				startRect = new RectF(currentRect);
				state = 0;
				pulse.reset();
				pressTime = System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float x12 = owner.ringRect.centerX() - targetPos[0];
				float y12 = owner.ringRect.centerY() - targetPos[1];

				// Capture zone: squared distance under 7 * radius^2, within about 2.65 radii; at
				// radius 42 the ring center must land within about 111 px of the target.
				if (x12 * x12 + y12 * y12 < 7 * radius * radius) {
					owner.unlocked = true;

					// If the vibration already ran when the ring entered capture (held), it is
					// not run again on release.
					if (!held) {
						if (ScreenConfig.vibrate) AppInstallChecker.vibrate(owner.getContext());
					}

					AppInstallChecker.openTarget(owner.getContext(), name);
				}

				// If the ring never left its rest position, as on a tap, the icon retracts at once
				// instead of waiting for the owner's snap-back.
				if (Math.round(owner.ringRect.centerX()) == Math.round(owner.centerX)
						&&
						Math.round(owner.ringRect.centerY()) == Math.round(owner.centerY)) {
					startRect = new RectF(currentRect);
					state = 3;
					startTime = System.currentTimeMillis();
				}

				break;
			case MotionEvent.ACTION_MOVE:
				float x0 = owner.ringRect.centerX() - targetPos[0];
				float y0 = owner.ringRect.centerY() - targetPos[1];

				// state != 0 keeps capture off until the pop-out finishes; the pressTime check
				// makes the vibration and state change happen once per entry.
				if (owner.dragging && x0 * x0 + y0 * y0 < 7 * radius * radius && state != 0) {
					if (pressTime == 0) {
						startRect = new RectF(currentRect);

						pressTime = System.currentTimeMillis();
						state = 5;
						held = true;
						if (ScreenConfig.vibrate) AppInstallChecker.vibrate(owner.getContext());
					}
				} else {
					pressTime = 0;
					held = false;
				}

				// Leaving the zone from the captured state sends the icon back to its target.
				if (owner.dragging && x0 * x0 + y0 * y0 > 7 * radius * radius && state == 5) {
					startRect = new RectF(currentRect);

					releaseTime = System.currentTimeMillis();
					state = 6;
				}

				break;
		}
	}

	public final boolean isHeld() {
		return held;
	}

	public final void reset() {
		state = -1;
		held = false;
	}

	/**
	 * Skipped during the pop-out, so an icon still appearing is not interrupted.
	 */
	public final void retract() {
		if (state != 0) {
			startRect = new RectF(currentRect);
			state = 3;
			startTime = System.currentTimeMillis();
		}
	}

	public final void draw(Canvas canvas) {
		float elapsed;

		switch (state) {
			default:
				break;

			// Slides toward the ring center over 100 ms; once there it draws the active bitmap
			// stretched over the whole ring instead.
			case 5:
				elapsed = (System.currentTimeMillis() - pressTime) / 100F;

				if (elapsed < 1F) {
					elapsed = linearInterpolator.getInterpolation(elapsed);
				} else {
					elapsed = 1F;
				}

				float dx1 = startRect.centerX() - owner.ringRect.centerX();
				float dy1 = startRect.centerY() - owner.ringRect.centerY();
				currentRect.left = startRect.left - dx1 * elapsed;
				currentRect.right = startRect.right - dx1 * elapsed;
				currentRect.top = startRect.top - dy1 * elapsed;
				currentRect.bottom = startRect.bottom - dy1 * elapsed;

				float dx2 = owner.ringRect.centerX() - targetPos[0];
				float dy2 = owner.ringRect.centerY() - targetPos[1];

				// Side icons flip the vector so that with the ring at home every icon's rotation
				// comes out upright: angle 90 gives atan2(d, 0) = 90 and rotation 0, angle 270
				// gives 270 - (-90) = 360.
				if (angle % 180F != 0F) {
					dx2 = targetPos[0] - owner.ringRect.centerX();
					dy2 = targetPos[1] - owner.ringRect.centerY();
				}

				float cd2 = (float) (Math.atan2(dx2, dy2) * 180D / Math.PI);

				matrix.setScale(scale, scale);
				matrix.postTranslate(currentRect.left, currentRect.top);
				matrix.postRotate(angle - cd2, currentRect.centerX(), currentRect.centerY());

				if (elapsed == 1F) {
					canvas.drawBitmap(activeBitmap, null, owner.ringRect, paint);
				} else {
					canvas.drawBitmap(normalBitmap, matrix, paint);
				}

				break;
			case 0:
				// Overshoot tension 2.2 carries the icon briefly past its target before settling;
				// restamps startTime when entering state 1.
				elapsed = (System.currentTimeMillis() - startTime + 0.1F) / 280F;

				if (elapsed < 1F) {
					elapsed = overshootInterpolator.getInterpolation(elapsed);
				} else {
					elapsed = 1F;
					startTime = System.currentTimeMillis();
					state = 1;
				}

				float x1 = startRect.centerX() - targetPos[0];
				float y1 = startRect.centerY() - targetPos[1];
				// Grows the half size from startRect's to radius; from the zero-size start, offset
				// equals radius.
				float offset = radius - startRect.width() / 2F;

				currentRect.left = startRect.left - x1 * elapsed - offset * elapsed;
				currentRect.right = startRect.right - x1 * elapsed + offset * elapsed;
				currentRect.top = startRect.top - y1 * elapsed - offset * elapsed;
				currentRect.bottom = startRect.bottom - y1 * elapsed + offset * elapsed;

				canvas.drawBitmap(normalBitmap, null, currentRect, paint);

				break;
			case 3:
				elapsed = (System.currentTimeMillis() - startTime) / 180F;

				if (elapsed < 1F) {
					elapsed = linearInterpolator.getInterpolation(elapsed);
				} else {
					elapsed = 1F;
					startTime = 0;
				}

				float dx = startRect.centerX() - owner.centerX;
				float dy = startRect.centerY() - owner.centerY;

				// Shrinks each side by half the width, so the rect reaches zero size at the ring
				// center after 180 ms.
				offset = startRect.width() / 2F;

				currentRect.left = startRect.left - dx * elapsed + offset * elapsed;
				currentRect.right = startRect.right - dx * elapsed - offset * elapsed;
				currentRect.top = startRect.top - dy * elapsed + offset * elapsed;
				currentRect.bottom = startRect.bottom - dy * elapsed - offset * elapsed;

				if (elapsed >= 1F) state = -1;

				canvas.drawBitmap(normalBitmap, null, currentRect, paint);

				break;
			case 6:
				elapsed = (System.currentTimeMillis() - releaseTime) / 100F;

				if (elapsed < 1F) {
					elapsed = linearInterpolator.getInterpolation(elapsed);
				} else {
					elapsed = 1F;
					state = 4;
				}

				float dx3 = startRect.centerX() - targetPos[0];
				float dy3 = startRect.centerY() - targetPos[1];

				currentRect.left = startRect.left - dx3 * elapsed;
				currentRect.right = startRect.right - dx3 * elapsed;
				currentRect.top = startRect.top - dy3 * elapsed;
				currentRect.bottom = startRect.bottom - dy3 * elapsed;

				float dx4 = owner.ringRect.centerX() - targetPos[0];
				float dy4 = owner.ringRect.centerY() - targetPos[1];

				if (angle % 180F != 0F) {
					dx4 = targetPos[0] - owner.ringRect.centerX();
					dy4 = targetPos[1] - owner.ringRect.centerY();
				}

				float cd4 = (float) (Math.atan2(dx4, dy4) * 180D / Math.PI);

				matrix.setScale(scale, scale);
				matrix.postTranslate(currentRect.left, currentRect.top);
				matrix.postRotate(angle - cd4, currentRect.centerX(), currentRect.centerY());
				canvas.drawBitmap(normalBitmap, matrix, paint);

				break;
			case 1:
				float x0 = owner.ringRect.centerX() - targetPos[0];
				float y0 = owner.ringRect.centerY() - targetPos[1];

				if (angle % 180F != 0F) {
					x0 = targetPos[0] - owner.ringRect.centerX();
					y0 = targetPos[1] - owner.ringRect.centerY();
				}

				float cd = (float) (Math.atan2(x0, y0) * 180D / Math.PI);

				float val = pulse.computeBounce();

				matrix.setScale(scale, scale);
				matrix.postTranslate(currentRect.left, currentRect.top);
				// Adds up to 20 degrees times the pulse value to the rotation; a pulse value of
				// exactly 0 ends the wobble.
				matrix.postRotate(angle - cd + val * 20F, currentRect.centerX(), currentRect.centerY());
				canvas.drawBitmap(normalBitmap, matrix, paint);

				if (val == 0F) state = 4;

				break;
			case 4:
				float x2 = owner.ringRect.centerX() - targetPos[0];
				float y2 = owner.ringRect.centerY() - targetPos[1];

				if (angle % 180F != 0F) {
					x2 = targetPos[0] - owner.ringRect.centerX();
					y2 = targetPos[1] - owner.ringRect.centerY();
				}

				float cd3 = (float) (Math.atan2(x2, y2) * 180D / Math.PI);

				matrix.setScale(scale, scale);
				matrix.postTranslate(currentRect.left, currentRect.top);
				matrix.postRotate(angle - cd3, currentRect.centerX(), currentRect.centerY());
				canvas.drawBitmap(normalBitmap, matrix, paint);

				break;
		}
	}
}
