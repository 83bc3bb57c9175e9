/*
 * Shows a video ad that starts, pauses and resumes playback when clicked, on top of the BaseAdView
 * state it inherits (materialMeta, videoController, handler, cover views, loading and
 * attachInProgress). A click hides the cover layout, then, only if interruption is allowed and the
 * network check passes, either toggles an existing player or starts playback once. Window focus
 * and visibility events go to showCover instead of the base handlers while the cover image is
 * visible.
 */
package app.video.ad;

import android.annotation.SuppressLint;
import android.view.View;

import app.download.api.core.AppHolder;
import app.download.api.sdk.image.ImageManager;
import app.download.api.utils.SettingsUtils;
import app.download.api.utils.ViewHelper;
import app.common.gecko.core.util.NetworkUtils;
import app.util.AdLogger;

@SuppressLint("ViewConstructor")
public class VideoAdView extends BaseAdView implements View.OnClickListener {

    public boolean canInterruptVideo;

    protected VideoAdView() {
        super(null, null, false, false, null, false, false);
    }

    @Override
    public void onPrepare() {
        // onPrepare runs again on every resume from pause, so these fields and the slot-type stat
        // are set again each time before the base preparation.
        autoPlay = false;
        adType = "draw_ad";
        int adSlotType = SettingsUtils.getAdSlotType(materialMeta.adSlot);
        AppHolder.getStats().adSlotTypes.add(String.valueOf(adSlotType));
        super.onPrepare();
    }

    @Override
    public void onClick(View v) {
        if (null != coverImage && coverImage.getVisibility() == View.VISIBLE) {
            ViewHelper.hideView(coverLayout);
        }
        // Every branch below needs setCanInterruptVideoPlay(true) and a network type code other
        // than 0; otherwise a click only hides the cover.
        if (canInterruptVideo && NetworkUtils.getNetworkTypeCode(AppHolder.getContext()) != 0) {
            if (videoController.getPlayer() != null) {
                if (videoController.getPlayer().isPlaying()) {
                    setPlayerPlaying(false);
                    if (handler != null) {
                        // A pause drops any pending message 1, so the delayed message posted on
                        // start or resume cannot fire while paused.
                        handler.removeMessages(1);
                    }
                    setUserPaused(true);
                    return;
                } else if (videoController.getPlayer().isPaused()) {
                    // Resume marks loading before re-preparing, which also stops the first-start
                    // branch below from running on a later click.
                    loading = true;
                    setPlayerPlaying(true);

                    onPrepare();

                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(1, 500L);
                    }
                    setUserPaused(false);
                    return;
                }
            }
            // no playback yet: start it once
            if (!loading && !attachInProgress.get()) {
                attachInProgress.set(true);
                if (null != materialMeta && null != materialMeta.video) {
                    ViewHelper.hideView(coverImage);
                    ViewHelper.hideView(coverLayout);
                    // The surface's current size is passed, so it should already be laid out when
                    // the first click arrives.
                    videoController.startPlay(materialMeta.video.videoUrl,
                            materialMeta.videoKey, surfaceView.getWidth(), surfaceView.getHeight(),
                            null, materialMeta.adSlot, skipTime, autoPlay);
                } else {
                    AdLogger.warn("NativeVideoAdView", "attachTask materialMeta.getVideo() is null !!");
                }

                if (null != handler) {
                    handler.sendEmptyMessageDelayed(1, 500L);
                }
                setUserPaused(false);
            }
        }
    }

    private void showCover() {
        // Returns early if the cover is already visible. Otherwise it loads coverUrl into
        // contentView, and the image load is skipped when coverLayout is null or there is no video.
        endLoading();
        if (null != coverLayout) {
            if (coverLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            if (null != materialMeta && null != materialMeta.video) {
                ImageManager.getInstance(getContext()).display(materialMeta.video.coverUrl, contentView);
            }
        }
        ViewHelper.setViewVisibility(coverLayout, View.VISIBLE);
        ViewHelper.setViewVisibility(contentView, View.VISIBLE);
        ViewHelper.setViewVisibility(placeholderView, View.GONE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // While the cover image is visible, the base focus handling is skipped entirely.
        if (null != coverImage && coverImage.getVisibility() == View.VISIBLE) {
            showCover();
            return;
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        if (null != coverImage && coverImage.getVisibility() == View.VISIBLE) {
            showCover();
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideo) {
        this.canInterruptVideo = canInterruptVideo;
    }
}
