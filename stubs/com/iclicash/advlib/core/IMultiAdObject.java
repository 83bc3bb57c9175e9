// Stand-in for the iclicash ad SDK's loaded ad object (the SDK itself is an outside ad service).
package com.iclicash.advlib.core;

import android.app.Activity;
import android.view.ViewGroup;

public interface IMultiAdObject {

    void showRewardVideo(Activity activity);

    void bindView(ViewGroup container, ADEventListener listener);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    ICliBundle convert2ICliBundle();

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface SplashEventListener {
        void onObClicked();

        void onObShow();

        void onObSkip();

        void onObTimeOver();
    }
}
