/*
 * A panel that hangs from the top of the screen with only its bottom control strip showing, and
 * slides down to reveal a weather preview when the strip or handle is tapped. dismiss() builds all
 * children and computes the two top positions from the screen height and handle image, so it must
 * run before onClick or retract use them. Each move lays the panel out at its target and plays a
 * 500 ms translation from the old spot. The expanded flag is not set by the move itself but by
 * onLayout, from where the panel's centre ends up.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import com.evrotia.goscreenlock.theme.touch.getjar.R;

public final class SlidingPanel extends FrameLayout
implements View.OnClickListener, Dismissable {

	/**
	 * 是否已展开
	 */
	private boolean expanded = false;

	/**
	 * 滑出图标
	 */
	private Button handleButton;

	/**
	 * 面板收起时的顶部坐标
	 */
	private int collapsedTop;
	
	/**
	 * 面板展开时的顶部坐标
	 */
	private int expandedTop;
	
	/**
	 * 滑动层高度
	 */
	private int panelHeight;
	
	private int slideDistance;
	
	Typeface fontTypeface; 

	/**
	 * 构造方法
	 * @param context Context
	 */
	public SlidingPanel(Context context) {
		super(context);
		fontTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/info.ttf");
	}
	
	@Override
	public final void dismiss() {
		panelHeight = (int) (ScreenConfig.screenHeight * 0.45);
		int distance = (int) (ScreenConfig.screenHeight  * 0.4);
		Size size = ScaleUtil.getRawSize(getContext(), R.drawable.up_up);
		// Example: 720×1280 screen with a 40 px handle gives panelHeight 576 and distance 512.
		// collapsedTop is 80 − 576 = −496, leaving only the control strip visible, and expandedTop
		// is 512 − 576 = −64.
		collapsedTop = size.height * 2 - panelHeight;
		expandedTop = distance - panelHeight;

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
		        WindowManager.LayoutParams.FILL_PARENT, panelHeight, Gravity.TOP);
		// expanded stays false until onLayout has run, so the first placement uses collapsedTop.
		if (expanded) {
		    lp.topMargin = expandedTop;
		} else {
		    lp.topMargin = collapsedTop;
		}

        // The parent must be a FrameLayout, since these params carry the top margin that places
        // the panel.
        setLayoutParams(lp);

        // Equals expandedTop − collapsedTop, the travel between the two positions; 432 in the
        // example above.
        slideDistance = distance - size.height * 2;

        // The inner area fills everything above the control strip (576 − 80 = 496 px in the
        // example), and the preview sits at its bottom with height slideDistance, exactly the part
        // uncovered by expanding.
        FrameLayout panelLayout = new FrameLayout(getContext());
        addView(panelLayout, new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                panelHeight - size.height * 2, Gravity.TOP));
        panelLayout.setBackgroundResource(R.drawable.top_bg);

        WeatherPreviewView view = new WeatherPreviewView(this, getContext(), slideDistance);
        panelLayout.addView(view, new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                slideDistance, Gravity.BOTTOM));

        FrameLayout controlLayout = new FrameLayout(getContext());
        addView(controlLayout, new FrameLayout.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                size.height * 2, Gravity.BOTTOM));
        // Taps on the strip or on the handle both reach onClick.
        controlLayout.setOnClickListener(this);

        handleButton = new Button(getContext());
        handleButton.setOnClickListener(this);
        controlLayout.addView(handleButton,
                new FrameLayout.LayoutParams(size.width, size.height, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

    }

    @Override
    public final void onClick(View v) {
        if (!expanded) {
            layout(0, expandedTop,
                    ScreenConfig.screenWidth, expandedTop + panelHeight);
            // The view is moved first and then drawn offset back to where it was. Expanding in the
            // example lays it out at −64 and starts the animation 432 px higher, at the collapsed
            // −496; setFillAfter keeps the final frame.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -slideDistance, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            animation.setInterpolator(new OvershootInterpolator(2));
            startAnimation(animation);
        } else {
            layout(0, collapsedTop,
                    ScreenConfig.screenWidth, collapsedTop + panelHeight);
            TranslateAnimation animation = new TranslateAnimation(0, 0, slideDistance, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            animation.setInterpolator(new AnticipateOvershootInterpolator(2));
            startAnimation(animation);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
    	super.onLayout(changed, left, top, right, bottom);
    	if(changed) {
    		// handleButton is null until dismiss has run, and the catch absorbs a layout pass made
    		// before then.
    		try {
    			// The panel counts as expanded when its vertical centre is on screen. In the
    			// example the collapsed centre is −496 + 288 = −208, so the down arrow shows,
    			// while the expanded centre is −64 + 288 = 224.
    			if ((bottom - top) / 2 + top < 0) {
    				handleButton.setBackgroundResource(R.drawable.button_down_selector);
    				expanded = false;
    			} else {
    				handleButton.setBackgroundResource(R.drawable.button_up_selector);
    				expanded = true;
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}    		
    	}
    }

    public final void retract() {
        // Performs the same collapse as onClick, but only while the panel is expanded, so a call
        // while collapsed does nothing.
        if (expanded) {
            layout(0, collapsedTop, ScreenConfig.screenWidth, collapsedTop + panelHeight);
            TranslateAnimation animation = new TranslateAnimation(0, 0, slideDistance, 0);
            animation.setFillAfter(true);
            animation.setDuration(500);
            animation.setInterpolator(new AnticipateOvershootInterpolator(2));
            startAnimation(animation);
        }
    }

}
