/*
 * Click handler for the dislike control of a TopLayoutDislike2, forwarding the click to the
 * TopLayoutActionListener in its field e.
 */
package app.reward.dislike;

import android.view.View;

import com.bykv.vk.openvk.component.reward.top.TopLayoutDislike2;

public class TopDislikeClickListener implements View.OnClickListener {
    public final TopLayoutDislike2 dislike;

    public TopDislikeClickListener(TopLayoutDislike2 dislike) {
        this.dislike = dislike;
    }

    @Override
    public void onClick(View v) {
        TopLayoutActionListener listener = dislike.e;
        // Clicks are dropped while no listener is set.
        if (listener != null) {
            listener.onDislikeClick(v);
        }
    }
}
