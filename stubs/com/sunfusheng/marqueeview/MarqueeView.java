// Stand-in for the MarqueeView widget library (com.sunfusheng:marqueeview, not served by Maven
// Central): a ViewFlipper that shows one text line per item and flips upward through them.
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView<T> extends ViewFlipper {
    private static final int FLIP_INTERVAL_MILLIS = 3000;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL_MILLIS);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /** Replaces the items (shown with toString()) and starts flipping when there are several. */
    public void startWithList(List<T> items) {
        stopFlipping();
        removeAllViews();
        for (T item : items) {
            TextView line = new TextView(getContext());
            line.setText(String.valueOf(item));
            line.setGravity(Gravity.CENTER_VERTICAL);
            addView(line);
        }
        if (items.size() > 1) {
            startFlipping();
        }
    }
}
