/*
 * Handles a mute click on a TopLayoutDislike2: flips its boolean d, sets image b to the tt_mute or
 * tt_unmute resource, then notifies listener e.
 */
package app.reward.dislike;

import android.view.View;

import com.bykv.vk.openvk.component.reward.top.TopLayoutDislike2;

import app.common.base.core.util.ResourceUtils;

public class TopMuteClickListener implements View.OnClickListener {
    public final TopLayoutDislike2 dislike;

    public TopMuteClickListener(TopLayoutDislike2 dislike) {
        this.dislike = dislike;
    }



    @Override
    public void onClick(View v) {
        // Toggle the mute state and show the matching sound icon
        dislike.d = !dislike.d;
        int iconId;
        // For example, d true after the flip selects tt_mute; the icon changes before the listener
        // runs, so the listener already sees the new d.
        if (dislike.d) {
            iconId = ResourceUtils.getResId(dislike.getContext(), "tt_mute");
        } else {
            iconId = ResourceUtils.getResId(dislike.getContext(), "tt_unmute");
        }
        dislike.b.setImageResource(iconId);
        TopLayoutActionListener listener = dislike.e;
        if (listener != null) {
            listener.onMuteClick(v);
        }
    }
}
