/*
 * Component callback that builds an AdVideoView when the first argument is a Context. Null args,
 * empty args or a non-Context first argument yield null. The registrar passed in is not kept.
 */
package ad.video.factory;

import android.content.Context;

import com.iclicash.advlib.trdparty.components.Components;
import com.jk.cpc.AdVideoView;

public class VideoViewFactory implements Components.ComponentCallback {

    public VideoViewFactory(VideoComponentRegistrar registrar) {
    }

    @Override
    public <T> T newInstance(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Context)) {
            return null;
        }
        return (T) new AdVideoView((Context) args[0]);
    }
}
