package app.ad.sdk.open.core.video;

import android.view.View;

/**
 * Hears an ad video's play state.
 */
public interface VideoControlListener {
    void onVideoPlayToggle(boolean play);

    void onVideoClick(View view);

    void onVideoStart();

    void onVideoStop();
}
