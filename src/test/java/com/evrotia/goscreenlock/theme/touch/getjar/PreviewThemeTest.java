/*
 * Checks that the preview screen lays out three image views, each with a drawable loaded.
 */
package com.evrotia.goscreenlock.theme.touch.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewThemeTest {

	@Test
	public void showsEveryPreviewImage() {
		PreviewTheme activity = Robolectric.setupActivity(PreviewTheme.class);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// The images sit in the first child of the first child of the content frame, so changing
		// the layout's nesting breaks this lookup.
		ViewGroup images = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(3, images.getChildCount());
		for (int i = 0; i < images.getChildCount(); i++) {
			assertNotNull(((ImageView) images.getChildAt(i)).getDrawable());
		}
	}
}
