package ad.view;

import com.solrarix.red.common.ad.AdSolt;

/**
 * Keeps only the given AdTaskView.
 */
public class AdHolder {
    public AdTaskView taskView;
    public AdHolder(AdTaskView taskView, AdSolt adSlot) {
        this.taskView = taskView;
    }
}
