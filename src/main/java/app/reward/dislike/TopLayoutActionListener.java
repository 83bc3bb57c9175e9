/*
 * Callbacks for the dislike, skip and mute clicks on a top layout.
 */
package app.reward.dislike;

import android.view.View;

public interface TopLayoutActionListener {
    void onDislikeClick(View v);
    void onSkipClick(View v);
    void onMuteClick(View v);
}
