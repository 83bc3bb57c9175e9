package ad.video.factory;

import android.content.Context;

import com.iclicash.advlib.core.ICliFactory;

/**
 * Holds the iclicash SDK setup: the app id that requests carry and the SDK's request factory.
 */
public final class SdkFactory {
    private static final SdkFactory INSTANCE = new SdkFactory();
    public String appId;
    private ICliFactory factory;

    public static SdkFactory getInstance() {
        return INSTANCE;
    }

    public synchronized ICliFactory createFactory(Context context) {
        if (factory == null) {
            factory = new ICliFactory();
        }
        return factory;
    }
}
