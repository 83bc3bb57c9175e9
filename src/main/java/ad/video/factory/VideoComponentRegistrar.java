package ad.video.factory;

import com.iclicash.advlib.trdparty.components.Components;
import com.iclicash.advlib.trdparty.components.TrdPlayerView;

/**
 * Registers the app's ad video view with the iclicash SDK's components, once.
 */
public final class VideoComponentRegistrar {
    private static VideoComponentRegistrar instance;

    public static synchronized VideoComponentRegistrar getInstance() {
        if (instance == null) {
            instance = new VideoComponentRegistrar();
            Components.register(TrdPlayerView.class, new VideoViewFactory(instance));
        }
        return instance;
    }
}
