/*
 * Lays the preview bitmaps from ThemeHelper in a horizontal row inside a scroll view. Each image
 * fills the height and keeps its aspect ratio through adjustViewBounds, so widths follow the
 * images. With no bitmaps the screen is an empty scroll view. AppInstallChecker.startAction opens
 * it for the themepreview action.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Shows the theme's preview images side by side.
 */
public class PreviewTheme extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout images = new LinearLayout(this);
		ArrayList bitmaps = ThemeHelper.loadPreviewBitmaps(this);
		for (int i = 0; i < bitmaps.size(); i++) {
			ImageView image = new ImageView(this);
			image.setAdjustViewBounds(true);
			image.setImageBitmap((Bitmap) bitmaps.get(i));
			images.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		HorizontalScrollView scroll = new HorizontalScrollView(this);
		scroll.addView(images);
		setContentView(scroll);
	}
}
