package ad.view;

import com.solrarix.red.common.ad.AdSolt;

/**
 * Keeps only the given AdTaskView as its holder.
 */
public class AdHolder {
    public AdTaskView holder;
    public AdHolder(AdTaskView shadowAdView, AdSolt spaceID) {
        this.holder = shadowAdView;
    }
}
