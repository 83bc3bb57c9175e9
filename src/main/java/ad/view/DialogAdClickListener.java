/*
 * Holds the CoinRewardDialog that passes itself in when it sets its ad view's click listener.
 */
package ad.view;

import com.solrarix.red.adlib.widget.AdPopView;

/**
 * 自定义广告View点击事件回调处理
 */
public class DialogAdClickListener implements AdPopView.OnAdClickListener {

    public final CoinRewardDialog dialog;

    public DialogAdClickListener(CoinRewardDialog dialog) {
        this.dialog = dialog;
    }
}
