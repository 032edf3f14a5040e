/*
 * Builds the lock screen's root view and fans lifecycle and data events out to every view beneath
 * it. Each public method maps to one event code. dispatchEvent then walks the whole tree
 * depth-first and calls the matching method on each child that implements one of the lifecycle or
 * data interfaces. Weather and monitor bundles are stored in fields before dispatch, so every
 * listener reached in the walk receives the same bundle.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

/**
 * 应用主窗口。实现动画和数据 View 的生命周期 管理。
 */
public final class LockContainer extends FrameLayout implements AnimatedViewLifecycle {

    /**
     * Event codes whose only use is to select a branch in dispatchEvent.
     */
    private static final int ATTACH = 1;
    private static final int RESTORE_DATA = 2;
    private static final int STOP_ANIMATION = 3;
    private static final int RELEASE = 4;
    private static final int WEATHER = 5;
    private static final int MONITOR = 6;

    /**
     * Last bundle received from each source; a WEATHER dispatch also resends the stored
     * monitorData.
     */
    private Bundle weatherData;
    private Bundle monitorData;

    public LockContainer(Context ctx) {
        super(ctx);
        setBackgroundResource(R.drawable.bg);
    }

    @Override
    public final void attach() {
        Context ctx = getContext();

        // Add order is both drawing order (later children on top) and dispatch order.
        addView(new DragRingView(ctx), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(new LoadingAnimationView(ctx));
        // The date view is added only when ScreenConfig.showDate is set, so the number and
        // positions of children differ between configurations.
        if (ScreenConfig.showDate) {
            addView(new TimeDateView(ctx), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        addView(new SwitchPanel(ctx), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Dispatched after every child is added, so each one receives attach. Children that build
        // their own subtree in attach, as SwitchPanel does, are entered by the recursion
        // afterwards, so those new views receive ATTACH too.
        dispatchEvent(this, ATTACH);
    }

    @Override
    public final void restoreState() {
        dispatchEvent(this, RESTORE_DATA);
    }

    @Override
    public final void stopAnimation() {
        dispatchEvent(this, STOP_ANIMATION);
    }

    @Override
    public final void release() {
        dispatchEvent(this, RELEASE);
    }

    public final void dispatchMonitor(Bundle bundle) {
        this.monitorData = bundle;
        dispatchEvent(this, MONITOR);
    }

    public final void dispatchWeather(Bundle bundle) {
        this.weatherData = bundle;
        dispatchEvent(this, WEATHER);
    }

    private void dispatchEvent(ViewGroup parent, int evt) {

        // getChildCount is read on every pass, so views added by a handler during this loop are
        // still visited. A parent's own handler runs before the walk descends into it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            try {
                switch (evt) {

                    case ATTACH:
                        if (child instanceof AnimatedViewLifecycle) {
                            ((AnimatedViewLifecycle) child).attach();
                        } else if (child instanceof Dismissable) {
                            ((Dismissable) child).dismiss();
                        }
                        break;

                    case RESTORE_DATA:
                        if (child instanceof AnimatedViewLifecycle) {
                            ((AnimatedViewLifecycle) child).restoreState();
                        } else if (child instanceof Restorable) {
                            ((Restorable) child).restore();
                        }
                        break;

                    case STOP_ANIMATION:
                        if (child instanceof AnimatedViewLifecycle) {
                            ((AnimatedViewLifecycle) child).stopAnimation();
                        } else if (child instanceof DataMarker) {
                        }
                        break;

                    // On RELEASE, Refreshable views such as ToggleView and VolumeSlider recycle
                    // their bitmaps.
                    case RELEASE:
                        if (child instanceof AnimatedViewLifecycle) {
                            ((AnimatedViewLifecycle) child).release();
                        } else if (child instanceof Refreshable) {
                            ((Refreshable) child).refresh();
                        }
                        break;

                    // With no break this falls into MONITOR, so a weather update also hands the last
                    // monitor bundle to BundleHandler children.
                    case WEATHER:
                        if (child instanceof BundleListener) {
                            BundleListener out = (BundleListener) child;
                            // A null bundle is skipped, so a WEATHER dispatch made before any
                            // weather data arrives still reaches the MONITOR step.
                            if (weatherData != null) {
                                out.handleBundle(weatherData);
                            }
                        }
                        // 继续执行 MONITOR 的处理

                    case MONITOR:
                        if (child instanceof BundleHandler) {
                            BundleHandler in = (BundleHandler) child;
                            if (monitorData != null) {
                                in.handleBundle(monitorData);
                            }
                        }
                        break;

                }
            } catch (Exception e) {
            }
            // The recursion sits outside the try. An exception thrown by a child's handler is
            // swallowed and does not stop the event from reaching that child's descendants or
            // later siblings.
            if (child instanceof ViewGroup) {
                dispatchEvent((ViewGroup) child, evt);
            }
        }
    }
}
