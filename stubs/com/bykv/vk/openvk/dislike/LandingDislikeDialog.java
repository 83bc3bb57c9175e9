// Stand-in for the Pangle ad SDK's landing-page dislike panel (an outside ad service): a list of reasons and
// a feedback entry, telling its listener a what is shown, hidden and chosen.
package com.bykv.vk.openvk.dislike;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ad.sdk.open.DislikeReason;
import app.ad.sdk.open.core.model.MaterialMeta;

public class LandingDislikeDialog extends LinearLayout {
    public MaterialMeta e_4;
    public a listener;
    public List<DislikeReason> reasons = Arrays.asList(
            new DislikeReason("不感兴趣", null),
            new DislikeReason("内容质量差", null),
            new DislikeReason("屏蔽", Collections.singletonList(new DislikeReason("屏蔽该广告主", null))));

    public interface a {
        void a(View view);

        void b(View view);

        void c(int position, DislikeReason reason);

        void a();
    }

    public LandingDislikeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    /** Lays out the reasons and the feedback entry. */
    public void d() {
        show(reasons);
    }

    private void show(List<DislikeReason> list) {
        removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final int position = i;
            final DislikeReason reason = list.get(i);
            addItem(reason.name, v -> {
                if (listener != null) {
                    listener.c(position, reason);
                }
                if (reason.hasSubOptions()) {
                    show(reason.subOptions);
                } else {
                    c(true);
                }
            });
        }
        addItem("我要吐槽", v -> {
            c(false);
            if (listener != null) {
                listener.a();
            }
        });
    }

    private void addItem(String text, OnClickListener click) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(Color.BLACK);
        item.setPadding(32, 24, 32, 24);
        item.setOnClickListener(click);
        addView(item);
    }

    public void setCallback(a listener) {
        this.listener = listener;
    }

    /** Shows the panel. */
    public void a() {
        show(reasons);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.a(this);
        }
    }

    /** Hides the panel; the listener hears of it when notify is set. */
    public void c(boolean notify) {
        setVisibility(GONE);
        if (notify && listener != null) {
            listener.b(this);
        }
    }
}
