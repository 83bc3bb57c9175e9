// Stand-in for the iclicash ad SDK's ad request (the SDK itself is an outside ad service).
// invokeADV answers on the main looper: a slot id gives one ad, an empty slot id gives a failure.
// The ad shows a plain labelled view and answers show, reward and close through the listeners
// the request registered.
package com.iclicash.advlib.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class IMultiAdRequest {

    public void invokeADV(final AdRequestParam param) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (param.loadListener == null) {
                return;
            }
            if (TextUtils.isEmpty(param.adslotID)) {
                param.loadListener.onAdFailed("no ad for an empty slot");
            } else {
                param.loadListener.onADLoaded(new StandInAd(param, main));
            }
        });
    }

    static final class StandInAd implements IMultiAdObject {
        private final AdRequestParam param;
        private final Handler main;

        StandInAd(AdRequestParam param, Handler main) {
            this.param = param;
            this.main = main;
        }

        private TextView label(ViewGroup container) {
            TextView view = new TextView(container.getContext());
            view.setText("广告 " + param.adslotID);
            view.setGravity(Gravity.CENTER);
            view.setMinHeight(120);
            container.removeAllViews();
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void showRewardVideo(Activity activity) {
            // Fires show, complete, reward and close in one post without playing any video, where
            // the SDK plays one first.
            final AdRequestParam.ADRewardVideoListener l = param.rewardVideoListener;
            if (l == null) {
                return;
            }
            final Bundle bundle = new Bundle();
            main.post(() -> {
                l.onAdShow(bundle);
                l.onVideoComplete(bundle);
                l.onReward(bundle);
                l.onAdClose(bundle);
            });
        }

        @Override
        public void bindView(ViewGroup container, ADEventListener listener) {
            TextView view = label(container);
            view.setOnClickListener(v -> listener.onAdClick());
            main.post(listener::onADExposed);
        }

        @Override
        public void showSplashView(ViewGroup container, SplashEventListener listener) {
            TextView view = label(container);
            view.setOnClickListener(v -> listener.onObClicked());
            main.post(listener::onObShow);
        }

        @Override
        public ICliBundle convert2ICliBundle() {
            ICliBundle bundle = new ICliBundle();
            bundle.tbundle.putString("convertorName", "stand-in");
            bundle.tbundle.putString("dspSlotid", param.adslotID);
            return bundle;
        }
    }
}
