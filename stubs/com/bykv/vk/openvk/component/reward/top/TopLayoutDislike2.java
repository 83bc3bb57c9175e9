// Stand-in for the Pangle ad SDK's reward-video top bar (an outside ad service): sound, dislike and skip
// controls, handled by the app's app.reward.dislike listeners and told to the action listener e.
package com.bykv.vk.openvk.component.reward.top;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.reward.dislike.TopDislikeClickListener;
import app.reward.dislike.TopLayoutActionListener;
import app.reward.dislike.TopMuteClickListener;
import app.reward.dislike.TopSkipClickListener;

public class TopLayoutDislike2 extends LinearLayout {
    public TopLayoutActionListener e;
    /** Muted. */
    public boolean d;
    /** The sound icon. */
    public final ImageView b;
    public final TextView dislike, skip;

    public TopLayoutDislike2(Context context) {
        super(context);
        b = new ImageView(context);
        b.setOnClickListener(new TopMuteClickListener(this));
        addView(b);
        dislike = new TextView(context);
        dislike.setText("不感兴趣");
        dislike.setOnClickListener(new TopDislikeClickListener(this));
        addView(dislike);
        skip = new TextView(context);
        skip.setText("跳过");
        skip.setOnClickListener(new TopSkipClickListener(this));
        addView(skip);
    }
}
