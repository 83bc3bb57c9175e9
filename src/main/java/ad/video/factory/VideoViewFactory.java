package ad.video.factory;

import android.content.Context;

import com.iclicash.advlib.trdparty.components.Components;
import com.jk.cpc.AdVideoView;

/**
 * Supplies AdVideoView instances to the Components registry; the registrar argument is not kept.
 */
public class VideoViewFactory implements Components.ComponentCallback {

    public VideoViewFactory(VideoComponentRegistrar registrar) {
    }

    @Override
    public <T> T newInstance(Object... objArr) {
        // Null or empty arguments, or a first argument that is not a Context, yield null; extra
        // arguments are ignored.
        if (objArr == null || objArr.length <= 0 || !(objArr[0] instanceof Context)) {
            return null;
        }
        return (T) new AdVideoView((Context) objArr[0]);
    }
}
