/*
 * Single-method contract that starts an ad load and reports through an AdEventListener.
 */
package ad.channel.callback;

import android.content.Context;

public interface AdLoader {
    void loadAd(Context context, AdEventListener eventListener);
}
