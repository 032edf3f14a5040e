/*
 * Drives the camera flash in torch mode, using this surface as the preview display the camera
 * needs. A startTorch before the surface exists only sets pendingStart, and surfaceCreated stores
 * the holder and then opens the camera. stopTorch and surfaceDestroyed both stop the preview and
 * release the camera.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.switcher.handler;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class FlashTorchSurface extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder holder = null;
	private Camera camera = null;
	private boolean pendingStart = false;

	public FlashTorchSurface(Context context) {
		super(context);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupHolder();
	}

	public FlashTorchSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupHolder();
	}

	/**
	 * Returns true when the start is only deferred, so callers cannot tell a pending start from a
	 * lit torch.
	 */
	public final boolean startTorch() {
		if (holder == null) {
			pendingStart = true;
			return true;
		} else {
			try {
				camera = Camera.open();
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				if (camera != null) {
					camera.release();
					camera = null;
				}
				return false;
			}
			try {
				camera.startPreview();
				Camera.Parameters parameters = camera.getParameters();
				parameters
						.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				e.printStackTrace();
				stopTorch();
				return false;
			}
		}
		return true;
	}

	public final void stopTorch() {
		pendingStart = false;
		// Without a holder no camera was opened, so only the pending start is cancelled.
		if (holder == null) {
			return;
		}
		if (camera != null) {
			try {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
				camera.stopPreview();
				camera.release();
				camera = null;
				return;
			} catch (RuntimeException e) {
				e.printStackTrace();
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		}
	}

	private void setupHolder() {
		SurfaceHolder surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Push buffers are the surface type older Android versions require for a camera preview.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		if (pendingStart) {
			pendingStart = false;
			startTorch();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
