/*
 * Builds a feed ad's video view as three layers added in order: the surface, a dark-gray
 * placeholder, then a cover layout holding the frame image with a centred play button on top.
 * Later children draw above earlier ones, so the cover hides the surface until it is set GONE.
 * onPrepare either starts the NativeVideoController at once and begins the message-1 loop on a
 * main-looper handler, or shows the cover and hands the video URL to a FrameLoader. The loop goes
 * on only while isPlaying() is true at each check: one false check ends it, and only onPrepare
 * starts it.
 */
package app.video.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.core.video.NativeVideoController;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.sdk.open.core.model.MaterialMeta;
import app.download.api.core.AppHolder;
import app.video.util.FrameLoader;

/**
 * A feed ad's video: the video surface under a cover (the first frame at skipTime, or the cover
 * image, with a play button). The SDK sets materialMeta and calls onPrepare; while the video plays,
 * message 1 hides the cover every 500 ms.
 */
public class BaseAdView extends AdViewBase {
    public boolean autoPlay = true;
    public String adType = "embeded_ad";
    public MaterialMeta materialMeta;
    public final View surfaceView;
    public final RelativeLayout coverLayout;
    public final ImageView contentView;
    public final ImageView coverImage;
    public final View placeholderView;
    public final NativeVideoController videoController = new NativeVideoController();
    public final Handler handler;
    public boolean loading;
    public boolean userPaused;
    public final AtomicBoolean attachInProgress = new AtomicBoolean(false);
    /**
     * Start position passed both to startPlay and to FrameLoader, so the cover frame and the
     * playback begin at the same point; it stays 0 unless someone sets it.
     */
    public long skipTime;

    /** A null context means the SDK's application context. */
    public BaseAdView(Context context, MaterialMeta materialMeta, boolean a, boolean b, String tag, boolean c, boolean d) {
        // A null context falls back to AppHolder's context, and every child below is built from
        // getContext(), which is that resolved context rather than the raw argument.
        super(context != null ? context : AppHolder.getContext());
        this.materialMeta = materialMeta;
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
        placeholderView = new View(getContext());
        placeholderView.setBackgroundColor(Color.DKGRAY);
        addView(placeholderView);
        coverLayout = new RelativeLayout(getContext());
        // contentView is only a second name for the inherited frameImage, so an image set through
        // either shows in the same view.
        contentView = frameImage;
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        coverLayout.addView(frameImage, frameParams);
        coverImage = new ImageView(getContext());
        coverImage.setImageResource(android.R.drawable.ic_media_play);
        RelativeLayout.LayoutParams playParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverLayout.addView(coverImage, playParams);
        addView(coverLayout);
        // A subclass that implements OnClickListener gets clicks on the whole view wired up here;
        // otherwise no click listener is set.
        if (this instanceof OnClickListener) {
            setOnClickListener((OnClickListener) this);
        }
        // The main looper makes the callback run on the UI thread whatever thread sends message 1;
        // returning true marks every message handled.
        handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1 && isPlaying()) {
                coverLayout.setVisibility(GONE);
                coverImage.setVisibility(GONE);
                // getTarget() is this same handler, so message 1 re-posts itself every 500 ms
                // while playing; ten seconds of play gives about 20 checks.
                message.getTarget().sendEmptyMessageDelayed(1, 500L);
            }
            return true;
        });
    }

    private boolean isPlaying() {
        // A null player counts as not playing, so the loop and setPlayerPlaying do nothing until a
        // player exists.
        return videoController.getPlayer() != null && videoController.getPlayer().isPlaying();
    }

    /** Shows the first frame and the play button until the video starts; plays at once when autoPlay. */
    public void onPrepare() {
        // adData is set before the guard, so the base class sees the meta even when nothing
        // starts.
        adData = materialMeta;
        // An existing player turns repeated calls into no-ops, so playback is never started twice.
        if (materialMeta == null || materialMeta.video == null || videoController.getPlayer() != null) {
            return;
        }
        if (autoPlay) {
            // The surface size is read at call time; before layout both width and height are 0.
            videoController.startPlay(materialMeta.video.videoUrl, materialMeta.videoKey, surfaceView.getWidth(),
                    surfaceView.getHeight(), null, materialMeta.adSlot, skipTime, true);
            handler.sendEmptyMessage(1);
            return;
        }
        coverLayout.setVisibility(VISIBLE);
        coverImage.setVisibility(VISIBLE);
        // The placeholder is hidden only in this branch; the autoPlay path leaves it as it was.
        placeholderView.setVisibility(GONE);
        new FrameLoader(new AdViewHolder(this), skipTime).execute(materialMeta.video.videoUrl);
    }

    public void setPlayerPlaying(boolean playing) {
        if (videoController.getPlayer() != null) {
            videoController.getPlayer().setPlaying(playing);
        }
    }

    /** Loading is over. */
    public void endLoading() {
        loading = false;
    }

    /** Whether the user paused the video. */
    public void setUserPaused(boolean paused) {
        userPaused = paused;
    }
}
