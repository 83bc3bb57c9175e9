/*
 * Contract for a top bar view typed by its View subclass: show, hide or reset it, toggle its
 * sound, dislike, skip and countdown parts, and set texts and listener.
 */
package app.reward.dislike;

import android.view.View;

public interface TopLayoutView<T extends View> {

    void show();

    void hide();

    void reset();

    void setShowSound(boolean b);

    void setShowDislike(boolean b);

    void setShowSkip(boolean b);

    void setListener(TopLayoutActionListener listener);

    void setShowCountDown(boolean b);

    void setSkipEnable(boolean b);

    void setSoundMute(boolean b);

    void setTexts(CharSequence skipText, CharSequence countdownText);
}
