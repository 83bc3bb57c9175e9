package app.ad.sdk.open.landing.base;

import android.app.Activity;

/**
 * A landing page that follows its ad's video and page.
 */
public interface LandingController {
    void resume();

    void pause();

    void start();

    void stop();

    void bindActivity(Activity activity);

    void prepare();
}
