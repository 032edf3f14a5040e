/*
 * Draws and drives a ring-volume slider, with icons at both ends, a track whose filled part runs
 * up to the thumb, and a thumb whose position maps the ring stream volume onto the track. Touches
 * set the volume through AudioManager, and updateThumb then reads the volume back to place the
 * thumb, so the drawn position comes from the stream, not from the touch. All geometry is fixed in
 * the constructor from the screen width and the height passed in.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

final class VolumeSlider extends View implements Refreshable, Restorable {

	final SwitchPanel owner;

	private Bitmap leftIcon, rightIcon, pointBitmap, progressBitmap,
			progressCurrentBitmap;

	private RectF progressClip, track, touchArea, leftIconRect, rightIconRect,
			thumbRect;

	private AudioManager audioManager;

	/**
	 * Upper end of the ring stream volume, read once in the constructor.
	 */
	private int maxVolume;

	private float trackWidth;

	public VolumeSlider(SwitchPanel sp, Context ctx, int height) {
		super(ctx);

		owner = sp;

		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		// 音量调节条占屏幕宽度的 70%
		trackWidth = (ScreenConfig.screenWidth * 0.7f);

		leftIconRect = new RectF();
		// The track is centred and 70% of the screen width. The end icons are height/2 squares
		// just outside it, running from height/4 to 3·height/4 vertically. On a 480 px screen
		// trackWidth is 336 and the track runs from 72 to 408.
		leftIconRect.right = ScreenConfig.screenWidth / 2.0f - trackWidth / 2.0f;
		leftIconRect.left = leftIconRect.right - height / 2;
		leftIconRect.top = height / 4;
		leftIconRect.bottom = leftIconRect.top + height / 2;
		leftIcon = ScaleUtil.decodeBitmap(ctx, R.drawable.voice_left);

		rightIconRect = new RectF();
		rightIconRect.left = ScreenConfig.screenWidth / 2.0f + trackWidth / 2.0f;
		rightIconRect.right = rightIconRect.left + height / 2.0f;
		rightIconRect.top = leftIconRect.top;
		rightIconRect.bottom = leftIconRect.bottom;
		rightIcon = ScaleUtil.decodeBitmap(ctx, R.drawable.voice_right);

		progressBitmap = ScaleUtil.decodeBitmap(ctx, R.drawable.progress);
		progressCurrentBitmap = ScaleUtil
				.decodeBitmap(ctx, R.drawable.progress_current);

		track = new RectF();
		track.left = leftIconRect.right;
		track.right = rightIconRect.left;
		// The track is height/6 thick around the middle, the thumb is a height/4 square, and the
		// touch area is height/2 tall across the track's width.
		track.top = height / 2.0f - height / 12.0f;
		track.bottom = height / 2.0f + height / 12.0f;
		progressClip = new RectF(track);

		thumbRect = new RectF();
		thumbRect.left = track.left;
		thumbRect.right = thumbRect.left + height / 4;
		thumbRect.top = height / 2.0f - height / 8.0f;
		thumbRect.bottom = height / 2.0f + height / 8.0f;

		pointBitmap = ScaleUtil.decodeBitmap(ctx, R.drawable.point);

		touchArea = new RectF(track);
		touchArea.top = height / 2.0f - height / 4.0f;
		touchArea.bottom = height / 2.0f + height / 4.0f;
	}

	public final void restore() {
		updateThumb();
	}

	private void updateThumb() {
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		// The thumb's left edge travels the track width minus the thumb width. With a 336 px
		// track, height 60 (thumb 15) and maxVolume 7, volume 3 gives left = 72 + 3/7 × 321 ≈
		// 209.6.
		float fullThumbOffset = track.width() - thumbRect.width();
		float newLeft = track.left
				+ (currentVolume / (0.0f + maxVolume)) * fullThumbOffset;
		float width = thumbRect.width();
		thumbRect.left = newLeft;
		thumbRect.right = thumbRect.left + width;
		// The highlighted bar is clipped to end at the thumb centre.
		progressClip.right = thumbRect.centerX();
		invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(leftIcon, null, leftIconRect, null);
		canvas.drawBitmap(rightIcon, null, rightIconRect, null);

		canvas.drawBitmap(progressBitmap, null, track, null);

		canvas.save();
		canvas.clipRect(progressClip);
		canvas.drawBitmap(progressCurrentBitmap, null, track, null);
		canvas.restore();

		canvas.drawBitmap(pointBitmap, null, thumbRect, null);
	}

	public final boolean onTouchEvent(MotionEvent evt) {
		boolean consumed = false;
		switch (evt.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// A down outside the touch area returns false, so the rest of that gesture does
				// not come to this view. A down inside falls through and sets the volume.
				if (!touchArea.contains(evt.getX(), evt.getY())) {
					break;
				}

			// Every other action, including move, up and cancel, sets the volume from the touch x.
			default:
				// 调音量
				float thumbTravel = track.width() - thumbRect.width();
				float lvlWidth = thumbTravel / (maxVolume + 0.0f);
				float clickX = evt.getX() - track.left;
				// Level is the number of whole steps of travel/maxVolume from the track start,
				// clamped to 0..maxVolume. With a step of 321/7 ≈ 45.9, a touch 100 px into the
				// track gives level 2, and anything past about 367 px is clamped to 7.
				int level = (int) (clickX / lvlWidth);
				if (level < 0) {
					level = 0;
				} else if (level > maxVolume) {
					level = maxVolume;
				}
				// Flags 0 set the volume without showing the system volume UI.
				audioManager.setStreamVolume(AudioManager.STREAM_RING, level, 0);
				updateThumb();
				consumed = true;
		}
		return consumed;
	}

	public final void refresh() {
		// Called during the container's RELEASE pass.
		ScaleUtil.recycleBitmap(leftIcon);
		ScaleUtil.recycleBitmap(rightIcon);
		ScaleUtil.recycleBitmap(progressBitmap);
		ScaleUtil.recycleBitmap(progressCurrentBitmap);
		ScaleUtil.recycleBitmap(pointBitmap);
	}
}
