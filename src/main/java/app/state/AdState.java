package app.state;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Ad objects the app keeps across screens: the GDT ad bound in the splash-style card.
 */
public final class AdState {
    private static final AdState INSTANCE = new AdState();
    public NativeUnifiedADData gdtSplashData;

    public static AdState getInstance() {
        return INSTANCE;
    }
}
