/*
 * Grabs one video frame in the background and shows it in an ad's frame image, falling back to the
 * cover image. doInBackground decodes the frame at positionMs from the first string argument, and
 * onPostExecute, on the UI thread, sizes and sets the image through the listener. The listener
 * must be an AdViewHolder, because it is cast to that type.
 */
package app.video.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import app.video.ad.AdViewBase.AdViewHolder;
import app.download.api.core.AppHolder;
import app.download.api.sdk.image.ImageManager;
import app.download.api.utils.ViewHelper;
import app.util.AdLogger;

import java.io.IOException;
import java.util.HashMap;

public class FrameLoader extends AsyncTask<String, Void, Bitmap> {
    public long positionMs;
    /**
     * 开始帧的回调
     */
    public FrameCallback listener;

    public FrameLoader(FrameCallback listener, long positionMs) {
        this.listener = listener;
        this.positionMs = positionMs;
    }

    @Override
    public Bitmap doInBackground(String... strings) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Strings starting with "http" are opened as a network source with no extra headers;
            // anything else is treated as a local path.
            if (strings[0].startsWith("http")) {
                retriever.setDataSource(strings[0],new HashMap<String, String>());

            } else {
                retriever.setDataSource(strings[0]);

            }
            // getFrameAtTime takes microseconds, so 1500 ms becomes 1,500,000; OPTION_CLOSEST asks
            // for the nearest frame rather than a key frame.
            bitmap = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (final Throwable e) {
            AdLogger.error("MediaUtils", "MediaUtils doInBackground : ", e);
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                AdLogger.error("MediaUtils", "MediaUtils release : ", e);
            }
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (listener != null) {
            AdViewHolder adViewHolder = (AdViewHolder) listener;
            if (bitmap != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) adViewHolder.adView.frameImage.getLayoutParams();
                if (bitmap.getWidth() > bitmap.getHeight()){
                    ViewHelper.init(AppHolder.getContext());
                    // Landscape frames are scaled to the screen width: a 1920x1080 frame on a
                    // 1080-wide screen gets height 1080*1080/1920, truncated to 607.
                    float height = bitmap.getHeight() * ViewHelper.screenWidth / bitmap.getWidth();
                    ViewHelper.init(AppHolder.getContext());
                    lp.width = ViewHelper.screenWidth;
                    lp.height = (int) height;
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adViewHolder.adView.frameImage.setLayoutParams(lp);
                }
                adViewHolder.adView.frameImage.setImageBitmap(bitmap);
            } else {
                // Portrait or square frames keep the existing layout params; a null frame loads
                // the cover URL instead.
                ImageManager.getInstance(adViewHolder.adView.context).display(adViewHolder.adView.adData.video.coverUrl, adViewHolder.adView.frameImage);
            }
        }
    }

}
