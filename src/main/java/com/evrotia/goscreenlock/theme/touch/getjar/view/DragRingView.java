/*
 * A draggable ring that sits at 60% of screen height with four shortcut icons spaced around it;
 * dropping the ring on an icon opens that icon's named target. attach() lays out the geometry and
 * builds the ShortcutIcon and MeteorEffect helpers, which read this view's package-visible fields
 * (centerX, centerY, ringRect, dragging, state, unlocked, meteorBitmap) while they draw.
 * onTouchEvent moves the ring or tracks a finger outside it and forwards ring-drag events to the
 * icons; onDraw paints the background fade, ring, status content, light beam, icons and meteors,
 * then invalidates itself for the next frame. Calls must run constructor, attach, then draw and
 * touch; restoreState rearms the view, while stopAnimation or an unlock ends the frame loop.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

public final class DragRingView extends View implements AnimatedViewLifecycle, Runnable {
	/**
	 * Touch mode: 0 idle, 1 the touch began inside the ring (ring drag), 2 it began outside (light
	 * beam); MeteorEffect hides meteors in mode 1 and the charging readout shows only in mode 0.
	 */
	int state = 0;
	/**
	 * Live ring bounds, moved by dragging and by the snap-back; the icons read its center for
	 * their capture tests.
	 */
	RectF ringRect;
	private RectF lockerRect;
	/**
	 * homeRect is the rest position; savedRect holds the ring's position at release, the start
	 * point of the snap-back.
	 */
	private RectF homeRect, savedRect;
	private ShortcutIcon cameraIcon, phoneIcon, homeIcon, smsIcon;
	private int ringColor = 0xFF99B4E5;
	Bitmap meteorBitmap;
	/**
	 * True from a DOWN inside the ring until UP or CANCEL; it picks the background fade direction
	 * and gates the icons' capture test.
	 */
	boolean dragging = false;
	private Interpolator interpolator = new LinearInterpolator();
	private int alpha;
	private Bitmap backgroundBitmap, lockerBitmap, circleLightBitmap;
	private Bitmap cameraBitmap, cameraLitBitmap;
	private Bitmap smsBitmap, smsLitBitmap;
	private Bitmap phoneBitmap, phoneLitBitmap;
	private Bitmap homeBitmap, homeLitBitmap;
	private Bitmap lightBitmap, lightSpotBitmap;
	private Paint textPaint, bgPaint = new Paint(), ringPaint;
	private Rect screenRect;
	private float ringAngle, touchDownX, touchDownY;
	float centerX, centerY;
	/**
	 * Millisecond stamps from System.currentTimeMillis; snapStartTime above zero means a snap-back
	 * is in progress.
	 */
	private long fadeStartTime, snapStartTime, lastRingTime, spotSpinTime, chargeSpinTime;

	private boolean animating = true;
	/**
	 * Set by ShortcutIcon when the ring is dropped on a target; it ends the redraw loop until
	 * restoreState clears it.
	 */
	boolean unlocked = false;

	// Last touch position outside the ring
	private float[] touchPoint = new float[2];

	private Matrix spotMatrix = new Matrix();
	private Paint spotPaint = new Paint();
	private float spotAngle = 0;

	private Matrix chargeMatrix = new Matrix();
	private float chargeAngle = 0;

	/**
	 * Applied to the canvas each frame so every draw gets anti-aliasing and bitmap filtering.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private MeteorEffect[] meteors;

	/**
	 * Icon bitmaps are decoded here, not lazily, because the ShortcutIcon constructors run from
	 * attach read normalBitmap's width.
	 */
	public DragRingView(Context context) {
		super(context);

		ringPaint = new Paint();
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(ringColor);
		ringPaint.setStrokeWidth(ScaleUtil.scaleWidth(4));
		ringPaint.setFilterBitmap(true);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(ringColor);
		textPaint.setTextSize(ScaleUtil.scaleWidth(25));
		textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/info.ttf"));

		spotPaint.setAntiAlias(true);

		cameraBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.camera);
		phoneBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.phone);
		homeBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.home);
		smsBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.sms);

		cameraLitBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.camera_in);
		smsLitBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.sms_in);
		homeLitBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.home_in);
		phoneLitBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.phone_in);

		lightSpotBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.lightspot);
	}

	/**
	 * Decodes the background off the draw path when posted; if it has not run when a fade starts,
	 * onDraw decodes it itself.
	 */
	@Override
	public final void run() {
		backgroundBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.bg2);
	}

	/**
	 * Needs ScreenConfig sizes set first. Example for 1080x1920: ring radius 108, center (540,
	 * 1152), ringRect (432, 1044, 648, 1260). centerX and centerY must be assigned before the
	 * icons are built, since each icon computes its target from them.
	 */
	@Override
	public final void attach() {
		float ringRadius = ScreenConfig.screenWidth / 10F;
		centerX = ScreenConfig.screenWidth / 2F;
		centerY = ScreenConfig.screenHeight * 0.6F;
		ringRect = new RectF(centerX - ringRadius, centerY - ringRadius,
				centerX + ringRadius, centerY + ringRadius);
		homeRect = new RectF(ringRect);
		savedRect = new RectF(ringRect);
		// The locker graphic gets a third of the ring radius, 36 px in the example above.
		ringRadius /= 3;
		lockerRect = new RectF(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY + ringRadius);
		cameraIcon = new ShortcutIcon(this, cameraBitmap, cameraLitBitmap, 0, "camera");
		phoneIcon = new ShortcutIcon(this, phoneBitmap, phoneLitBitmap, 90, "phone");
		homeIcon = new ShortcutIcon(this, homeBitmap, homeLitBitmap, 180, "home");
		smsIcon = new ShortcutIcon(this, smsBitmap, smsLitBitmap, 270, "sms");

		screenRect = new Rect(0, 0, ScreenConfig.screenWidth, ScreenConfig.screenHeight);

		meteors = new MeteorEffect[] {
				new MeteorEffect(this),
				new MeteorEffect(this) };
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		canvas.setDrawFilter(drawFilter);
		super.onDraw(canvas);

		if (dragging) {
			// Fade-in over 200 ms from the DOWN stamp; 100 ms after touching gives alpha 127, and
			// from 200 ms on the alpha stays 255.
			float elapsed = (System.currentTimeMillis() - fadeStartTime) / 200F;
			float interpolation = (elapsed < 1F) ? interpolator.getInterpolation(elapsed) : 1F;
			alpha = (int) (255F * interpolation);
			bgPaint.setAlpha(alpha);

			if (backgroundBitmap == null) backgroundBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.bg2);

			canvas.drawBitmap(backgroundBitmap, null, screenRect, bgPaint);
		} else {
			// Fade-out over 200 ms from the release stamp; with fadeStartTime still 0 before any
			// touch, elapsed is huge and nothing is drawn.
			float elapsed = (System.currentTimeMillis() - fadeStartTime) / 200F;

			if (elapsed < 1F) {
				if (backgroundBitmap == null) backgroundBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.bg2);

				float interpolation = interpolator.getInterpolation(elapsed);

				alpha = (int) (255F * (1F - interpolation));
				bgPaint.setAlpha(alpha);

				canvas.drawBitmap(backgroundBitmap, null, screenRect, bgPaint);
			}
		}

		// Advances per frame, not per millisecond, so the spin speed follows the frame rate.
		ringAngle = (ringAngle + 1.5f) % 360;

		if (snapStartTime > 0) {
			// Moves the ring from savedRect back to homeRect over 280 ms; released 100 px right of
			// home, it sits about 64 px right after 100 ms.
			float elapsed = (System.currentTimeMillis() - snapStartTime) / 280F;
			float interpolation = interpolator.getInterpolation(elapsed);
			// LinearInterpolator returns its input, so the value passes 1 after 280 ms; clamping
			// lands the ring exactly on homeRect before the icons retract.
			if (interpolation > 1F) {
				interpolation = 1F;
				snapStartTime = 0;
				cameraIcon.retract();
				phoneIcon.retract();
				homeIcon.retract();
				smsIcon.retract();
			}

			float x0 = savedRect.centerX() - homeRect.centerX();
			float y0 = savedRect.centerY() - homeRect.centerY();

			ringRect.left = savedRect.left - x0 * interpolation;
			ringRect.right = savedRect.right - x0 * interpolation;
			ringRect.top = savedRect.top - y0 * interpolation;
			ringRect.bottom = savedRect.bottom - y0 * interpolation;
		}

		// A 320-degree arc leaves a 40-degree gap that rotates with ringAngle.
		canvas.drawArc(ringRect, ringAngle, 320, false, ringPaint);

		if (System.currentTimeMillis() - lastRingTime > 50) {
			if (!dragging) {
				lastRingTime = System.currentTimeMillis();
			}
		}

		// Reads as (not dragging and no snap-back) or an icon is held; while an icon is held
		// nothing is drawn here because that icon paints its active bitmap into ringRect.
		if (!dragging && snapStartTime <= 0 || hasActiveSatellite()) {
			if (!hasActiveSatellite()) {
				if (ScreenConfig.batteryState == 1 && state == 0) {
					String text = "Charging " + ScreenConfig.batteryLevel + "%";
					float width = textPaint.measureText(text);
					canvas.drawText(text, centerX - width / 2F, homeRect.bottom + ScaleUtil.scaleHeight(70), textPaint);

					chargeMatrix.reset();
					chargeMatrix.setScale(ScaleUtil.widthScale, ScaleUtil.widthScale);
					// Centers the spot on the ring's rest center at widthScale size, then spins it
					// about that center.
					chargeMatrix.postTranslate(centerX - lightSpotBitmap.getWidth() / 2 * ScaleUtil.widthScale, centerY - lightSpotBitmap.getHeight() / 2 * ScaleUtil.widthScale);
					chargeMatrix.postRotate(-chargeAngle, centerX, centerY);
					canvas.drawBitmap(lightSpotBitmap, chargeMatrix, spotPaint);
					// Capped at one degree per 20 ms, so the spin never exceeds about 50 degrees
					// per second even at high frame rates.
					if (System.currentTimeMillis() - chargeSpinTime > 20) {
						chargeAngle = (chargeAngle + 1) % 360;
						chargeSpinTime = System.currentTimeMillis();
					}
				} else {
					if (lockerBitmap == null) lockerBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.locker);
					canvas.drawBitmap(lockerBitmap, null, lockerRect, ringPaint);
				}
			}
		} else {
			// Reached while dragging or snapping back with no icon held.
			if (circleLightBitmap == null)
				circleLightBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.circle_light);

			canvas.drawBitmap(circleLightBitmap, null, ringRect, ringPaint);
		}

		if (state == 2) {
			if (lightBitmap == null) {
				lightBitmap = ScaleUtil.decodeBitmap(getContext(), R.drawable.light);
			}

			float x0 = touchPoint[0] - centerX;
			float y0 = touchPoint[1] - centerY;
			// The beam stretches with finger distance: 300 px from center with a 250 px tall light
			// bitmap gives s = 300 / 200 = 1.5.
			float s = (float) (Math.sqrt(x0 * x0 + y0 * y0) / (lightBitmap.getHeight() * .8F));
			spotMatrix.reset();
			spotMatrix.setScale(s, s);
			spotMatrix.postTranslate(centerX - lightBitmap.getWidth() / 2 * s, centerY - lightBitmap.getHeight() / 2 * s);
			float degrees = (float) (Math.atan2(y0, x0) * 180 / Math.PI);
			spotMatrix.postRotate(degrees, centerX, centerY);
			canvas.drawBitmap(lightBitmap, spotMatrix, spotPaint);

			spotMatrix.reset();
			spotMatrix.setScale(s, s);
			spotMatrix.postTranslate(touchPoint[0] - lightSpotBitmap.getWidth() / 2 * s, touchPoint[1] - lightSpotBitmap.getHeight() / 2 * s);
			spotMatrix.postRotate(spotAngle, touchPoint[0], touchPoint[1]);
			canvas.drawBitmap(lightSpotBitmap, spotMatrix, spotPaint);

			s *= .8F;
			// The second, smaller spot sits at the touch point mirrored through the ring center.
			float x = centerX + (centerX - touchPoint[0]);
			float y = centerY + (centerY - touchPoint[1]);
			spotMatrix.reset();
			spotMatrix.setScale(s, s);
			spotMatrix.postTranslate(x - lightSpotBitmap.getWidth() / 2 * s, y - lightSpotBitmap.getHeight() / 2 * s);
			spotMatrix.postRotate(-spotAngle, x, y);
			canvas.drawBitmap(lightSpotBitmap, spotMatrix, spotPaint);

			if (System.currentTimeMillis() - spotSpinTime > 20) {
				spotAngle = (spotAngle + 1) % 360;
				spotSpinTime = System.currentTimeMillis();
			}
		}

		cameraIcon.draw(canvas);
		phoneIcon.draw(canvas);
		homeIcon.draw(canvas);
		smsIcon.draw(canvas);

		for (MeteorEffect j : meteors)
			j.draw(canvas);

		// Keeps redrawing every frame until stopAnimation() or an unlock stops it.
		if (animating && !unlocked) invalidate();
	}

	/**
	 * True when any icon has the ring inside its capture zone.
	 */
	private boolean hasActiveSatellite() {
		return cameraIcon.isHeld() || phoneIcon.isHeld() || smsIcon.isHeld() || homeIcon.isHeld();
	}

	/**
	 * Uses the unmasked action, so only the plain DOWN, UP, CANCEL and MOVE codes match a case.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownX = e.getX();
				touchDownY = e.getY();

				if (ringRect.contains(touchDownX, touchDownY)) {
					state = 1;

					// Icons get DOWN before dragging is set; their DOWN handling does not read it.
					dispatchTouch(e);
					dragging = true;
					fadeStartTime = System.currentTimeMillis();
				} else {
					state = 2;
					touchPoint[0] = e.getX();
					touchPoint[1] = e.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				switch (state) {
					case 1:
						fadeStartTime = System.currentTimeMillis();
						// Snapshot and dispatch happen before any snap-back frame, so the icons
						// test the ring at its drop position.
						savedRect = new RectF(ringRect);
						snapStartTime = System.currentTimeMillis();
						dispatchTouch(e);
						break;
					case 2:
						touchPoint[0] = e.getX();
						touchPoint[1] = e.getY();
						break;
				}

				// Resetting mode 2 here stops the beam from being drawn after the finger lifts.
				state = 0;
				dragging = false;

				invalidate();

				break;
			case MotionEvent.ACTION_MOVE:
				// The ring keeps its offset from the finger: it moves by the finger's delta from
				// the DOWN point, applied to homeRect.
				float x0 = e.getX() - touchDownX;
				float y0 = e.getY() - touchDownY;

				switch (state) {
					case 1:
						ringRect.left = homeRect.left + x0;
						ringRect.right = homeRect.right + x0;
						ringRect.top = homeRect.top + y0;
						ringRect.bottom = homeRect.bottom + y0;
						// Dispatched after the move so the icons measure against the new ring
						// position.
						dispatchTouch(e);
						break;
					case 2:
						touchPoint[0] = e.getX();
						touchPoint[1] = e.getY();
						break;
				}

				invalidate();
				break;
		}
		// Consuming every event keeps MOVE and UP coming to this view.
		return true;
	}

	private void dispatchTouch(MotionEvent e) {
		cameraIcon.onTouch(e);
		phoneIcon.onTouch(e);
		homeIcon.onTouch(e);
		smsIcon.onTouch(e);
	}

	/**
	 * Rearms the view for another use: icons go back to hidden, and invalidate restarts the loop
	 * that onDraw stopped on unlock.
	 */
	@Override
	public final void restoreState() {
		unlocked = false;
		animating = true;

		ringAngle = 120;

		ringRect = new RectF(homeRect);

		cameraIcon.reset();
		phoneIcon.reset();
		homeIcon.reset();
		smsIcon.reset();

		invalidate();
	}

	@Override
	public final void stopAnimation() {
		// The current frame still finishes; onDraw simply stops scheduling the next one.
		animating = false;
	}

	@Override
	public final void release() {
		ScaleUtil.recycleBitmap(circleLightBitmap);
		ScaleUtil.recycleBitmap(lockerBitmap);

		ScaleUtil.recycleBitmap(cameraBitmap);
		ScaleUtil.recycleBitmap(cameraBitmap);
		ScaleUtil.recycleBitmap(cameraLitBitmap);
		ScaleUtil.recycleBitmap(smsBitmap);
		ScaleUtil.recycleBitmap(smsLitBitmap);
		ScaleUtil.recycleBitmap(homeBitmap);
		ScaleUtil.recycleBitmap(homeLitBitmap);
		ScaleUtil.recycleBitmap(phoneBitmap);
		ScaleUtil.recycleBitmap(phoneLitBitmap);

		ScaleUtil.recycleBitmap(meteorBitmap);
		ScaleUtil.recycleBitmap(meteorBitmap);

		ScaleUtil.recycleBitmap(lightSpotBitmap);

		ScaleUtil.recycleBitmap(lightBitmap);
	}
}
