// Stand-in for the Pangle ad SDK's landing-page notice (an outside ad service): a text shown for two seconds.
package com.bykv.vk.openvk.dislike;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LandingDislikeToast extends TextView {
    public LandingDislikeToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xCC000000);
        setTextColor(Color.WHITE);
        setPadding(24, 16, 24, 16);
        setVisibility(GONE);
    }

    public void a(String text) {
        setText(text);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }

    private final Runnable hide = () -> setVisibility(GONE);
}
