/*
 * Builds the launcher guide. onCreate fills a PageView with the preview bitmaps and wires the
 * status text and buttons. It may also schedule the first reminder and may open the install dialog
 * at once. onResume starts a new thread running MessagePollingRunnable. onPause stops it by
 * raising the volatile stopped flag and interrupting it, so one poller belongs to each resumed
 * period. Ticks reach checkInstalled through ViewPageHandler.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import com.evrotia.goscreenlock.theme.touch.getjar.GOScreenLockInstallDialog;
import com.evrotia.goscreenlock.theme.touch.getjar.R;
import com.evrotia.goscreenlock.theme.touch.getjar.ThemeHelper;

import java.util.ArrayList;

/**
 * The launcher screen: pages of the theme's preview images, the install prompt for the
 * lock-screen app and the preview button. While shown, a polling thread ticks through
 * ViewPageHandler and each tick notices when the lock-screen app has been installed.
 */
public class ViewPageActivity extends Activity {
	// The first install reminder (LauncherReceiver) comes one day after the guide was opened.
	static final long FIRST_REMINDER_DELAY = 24L * 3600L * 1000L;
	/**
	 * The views hidden once the lock-screen app is found. Each id must exist in guide_view_page,
	 * or findViewById returns null and setVisibility throws.
	 */
	static final int[] INSTALL_VIEWS = { R.id.guide_close, R.id.guide_install, R.id.guide_install_exit };

	/**
	 * Written on the UI thread in onResume and onPause; volatile makes each write visible to the
	 * poller thread at once.
	 */
	volatile boolean stopped = true;
	ViewPageHandler handler;
	PageView pages;
	TextView statusText;
	/**
	 * A latch: once it is true, checkInstalled leaves the views alone.
	 */
	boolean installed;
	private Thread poller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_view_page);
		pages = new PageView(this);
		ArrayList bitmaps = ThemeHelper.loadPreviewBitmaps(this);
		for (int i = 0; i < bitmaps.size(); i++) {
			ImageView image = new ImageView(this);
			image.setImageBitmap((Bitmap) bitmaps.get(i));
			pages.addView(image);
		}
		((FrameLayout) findViewById(R.id.guide_pages)).addView(pages);
		statusText = (TextView) findViewById(R.id.guide_status);
		statusText.setOnClickListener(new InstallPromptClickListener(this));
		findViewById(R.id.guide_close).setOnClickListener(new InstallAndCloseListener(this));
		findViewById(R.id.guide_install).setOnClickListener(new InstallClickListener(this));
		findViewById(R.id.guide_install_exit).setOnClickListener(new InstallAndFinishListener(this));
		findViewById(R.id.guide_preview).setOnClickListener(new PreviewThemeClickListener(this));
		handler = new ViewPageHandler(this);
		if (ThemeHelper.shouldShowNotification(this)) {
			// FIRST_REMINDER_DELAY is 24 * 3600 * 1000 = 86,400,000 ms.
			ThemeHelper.scheduleNext(this, FIRST_REMINDER_DELAY, ".action.launcher_ad_first");
		}
		// Opened from the install reminder (LauncherReceiver): ask at once.
		if (getIntent().getIntExtra("type_download_launcher", 0) == 1 && !ThemeHelper.hasCompatibleLauncher(this)) {
			GOScreenLockInstallDialog.show(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		// A fresh Thread on every resume, because a Java Thread cannot be started twice.
		poller = new Thread(new MessagePollingRunnable(this));
		poller.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopped = true;
		// stopped is raised before the interrupt.
		poller.interrupt();
	}

	// The polling tick: once the lock-screen app is there, says so and drops the install buttons.
	void checkInstalled() {
		// hasCompatibleLauncher is asked only until the app is first found.
		if (!installed && ThemeHelper.hasCompatibleLauncher(this)) {
			installed = true;
			statusText.setText(R.string.guide_installed);
			// Clearing the listener turns off the install prompt that the status text opened.
			statusText.setOnClickListener(null);
			for (int i = 0; i < INSTALL_VIEWS.length; i++) {
				findViewById(INSTALL_VIEWS[i]).setVisibility(View.GONE);
			}
		}
	}

	// Full-width pages side by side; a swipe snaps to the next page with DurationScroller's fixed time.
	static final class PageView extends ViewGroup {
		final Scroller scroller;
		/**
		 * Index of the current page, kept within 0 to childCount - 1 by snapTo.
		 */
		int page;
		float downX;
		/**
		 * Scroll position at ACTION_DOWN; every move is measured from it and from downX.
		 */
		int downScrollX;

		PageView(Context context) {
			super(context);
			scroller = new DurationScroller(context, new DecelerateInterpolator());
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			for (int i = 0; i < getChildCount(); i++) {
				// Every child is given exactly the group's size, so each page fills one screen.
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			for (int i = 0; i < getChildCount(); i++) {
				// Child i sits at x = i * width; for example, at width 720 page 2 spans 1440 to
				// 2160.
				getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downScrollX = getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: 3 pages at width 720 give max 1440. Dragging left by 100 px from scroll
				// 0 scrolls to 100, while dragging right is held at 0.
				int max = Math.max(0, (getChildCount() - 1) * getWidth());
				scrollTo(Math.max(0, Math.min(max, downScrollX + (int) (downX - event.getX()))), 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = downX - event.getX();
				// A drag longer than a quarter of the width flips one page; width / 4 uses integer
				// division. At width 720, dx 200 goes to the next page, dx -200 to the previous
				// one, and anything within 180 px snaps back.
				snapTo(page + (dx > getWidth() / 4 ? 1 : dx < -getWidth() / 4 ? -1 : 0));
				break;
			default:
				break;
			}
			// Returning true claims the gesture, so MOVE and UP keep arriving here.
			return true;
		}

		void snapTo(int target) {
			// With no children the clamp gives max(0, min(-1, target)) = 0.
			page = Math.max(0, Math.min(getChildCount() - 1, target));
			// The distance runs from the current scroll to page * width, and DurationScroller
			// supplies the time.
			scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0);
			invalidate();
		}

		@Override
		public void computeScroll() {
			if (scroller.computeScrollOffset()) {
				scrollTo(scroller.getCurrX(), 0);
				// postInvalidate keeps frames coming until the scroller reports that it has
				// finished.
				postInvalidate();
			}
		}
	}
}
