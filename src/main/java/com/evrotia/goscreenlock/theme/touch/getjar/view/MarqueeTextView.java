/*
 * A single-line TextView that keeps scrolling text too long for its width.
 */
package com.evrotia.goscreenlock.theme.touch.getjar.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A one-line label whose text, when too long, scrolls sideways without end.
 */
final class MarqueeTextView extends TextView {

    MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever instead of stopping after a count.
        setMarqueeRepeatLimit(-1);
        // The marquee runs only on a selected or focused view.
        setSelected(true);
    }
}
