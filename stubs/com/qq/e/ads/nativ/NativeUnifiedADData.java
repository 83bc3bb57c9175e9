// Stand-in for the GDT ad SDK (an outside ad service): one native ad. Binding puts a labelled view in the container, answers exposure,
// and turns taps on the click views into clicks.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    private final String posId;
    private final int index;
    private NativeADEventListener listener;

    public NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public String getImgUrl() {
        return "file:///android_asset/ad_" + index + ".png";
    }

    public String getTitle() {
        return "广告 " + posId + " #" + index;
    }

    public String getDesc() {
        return "广告描述 " + posId;
    }

    /**
     * Fixed at 1 here; GDT returns each ad's own pattern type.
     */
    public int getAdPatternType() {
        return 1;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews) {
        TextView label = new TextView(context);
        label.setText(getTitle());
        container.addView(label, params != null ? params : new FrameLayout.LayoutParams(-2, -2));
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                });
            }
        }
        if (listener != null) {
            container.post(listener::onADExposed);
        }
    }

    /**
     * Empty in this stub, so mediaListener is never called; the GDT SDK plays the ad's video in
     * mediaView and reports to it.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }
}
