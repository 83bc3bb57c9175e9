/*
 * Forwards a skip click on a TopLayoutDislike2 to onSkipClick of the TopLayoutActionListener in
 * its field e.
 */
package app.reward.dislike;

import android.view.View;

import com.bykv.vk.openvk.component.reward.top.TopLayoutDislike2;

public class TopSkipClickListener implements View.OnClickListener {
    public final TopLayoutDislike2 dislike;
    public TopSkipClickListener(TopLayoutDislike2 dislike) {
        this.dislike = dislike;
    }

    @Override
    public void onClick(View v) {
        TopLayoutActionListener listener = dislike.e;
        // The listener is read at click time, so one set after construction still gets clicks;
        // with none set the click is ignored.
        if (listener != null) {
            listener.onSkipClick(v);
        }
    }
}
