/*
 * Shows a reward pop-up with either the coins earned or, for task slots, a task message, while a
 * light spins and an ad from the slot loads into adContainer. Callers set rewardCoin and adSlot
 * before the dialog is first shown, because onCreate reads them once to pick the text and to load
 * the ad. The close button and the get button each notify the slot's listener with onAdClosed and
 * then dismiss. Dismissing cancels the animation and drops the slot.
 */
package ad.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solrarix.red.adlib.R;
import com.solrarix.red.adlib.widget.AdPopView;
import com.solrarix.red.common.ad.AdSolt;

import app.util.HtmlTagHandler;

/**
 * 任务金币弹窗
 */
public class CoinRewardDialog extends Dialog implements AdTaskView {

    /**
     * The %s receives the coin count as text. The result goes through Html.fromHtml with an
     * HtmlTagHandler built with 26, which receives the custom size tag.
     */
    private final static String COIN_FORMAT = "<a>恭喜获得<font size = '26sp' color=#FE5A5A><size>%s</size></font>金币</a>";
    /**
     * -1 means no amount was set. The coin text is written only when the slot is null or its
     * bisTaskType is 0, and this value differs from -1.
     */
    public int rewardCoin = -1;//奖励的金币
    public RelativeLayout adContainer;
    public TextView rewardText;
    public ImageView closeButton, coinLight;
    public TextView getButton;
    public AdSolt adSlot;

    public AdHolder taskController;
    public ObjectAnimator objectAnimator;

    public CoinRewardDialog(@NonNull Context context) {
        super(context, R.style.AdDialog);
    }

    @Override
    public void dismiss() {
        // After dismiss the slot is null, so a later button tap no longer reaches its listener.
        if (adSlot != null) {
            adSlot = null;
        }
        // The light turns forever, so it stops with the dialog.
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_coin_pop);
        adContainer = findViewById(R.id.adWidgetRelayout);
        rewardText = findViewById(R.id.tvRewardCoin);
        closeButton =  findViewById(R.id.ivAdClose);
        coinLight = findViewById(R.id.ivCoinLight);
        getButton = findViewById(R.id.tvGet);


        // A nonzero bisTaskType puts the dialog in task mode: an AdHolder is built around this
        // dialog and slot, and the coin text is not used.
        if (adSlot != null && adSlot.getBisTaskType() != 0 ) {
            taskController = new AdHolder(this,adSlot);
            int bisTaskType = adSlot.getBisTaskType();
            if (bisTaskType == 1 || bisTaskType == 2) {
                AdTaskView taskView = taskController.taskView;
                if (taskView != null) {
                    CoinRewardDialog dialog = (CoinRewardDialog) taskView;
                    // Type 1 gets the daily-limit message and type 2 the playback-failure message.
                    // The text goes to the dialog that the holder exposes as taskView.
                    String tip = dialog.adSlot.getBisTaskType() == 1
                            ? "今日广告播放已达上限~\n请明日再来！"
                            : "视频播放失败，请稍后再试";
                    dialog.rewardText.setText(tip);
                }
            }
        } else if (rewardCoin != -1) {
            // For example, rewardCoin 50 becomes "50" and is placed inside the font and size tags.
            String msg = String.format(COIN_FORMAT, rewardCoin + "");
            Spanned spannedMsg = Html.fromHtml(msg, null, new HtmlTagHandler(26));
            rewardText.setText(spannedMsg);
        }

        if (coinLight != null) {
            // The light makes one turn from 0 to 360 degrees every 3000 ms at constant speed and
            // restarts until dismiss cancels it.
            objectAnimator = ObjectAnimator.ofFloat(coinLight, "rotation", 0,360);
            objectAnimator.setDuration(3000);
            objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
            objectAnimator.setInterpolator(new LinearInterpolator());
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
        }

        // Without a slot the container keeps its layout content and no ad is requested.
        if (adSlot != null) {
            AdPopView adView = new AdPopView(getContext(),null);
            adView.adReporter.sceneType = 1;
            adView.adReporter.loadAd(adSlot.getAdPosition(),false,adView);
            adView.setOnAdClickListener(new DialogAdClickListener(this));
            // A view may have only one parent, so any current parent releases the ad view before
            // the container is cleared and takes it.
            ViewGroup viewGroup = (ViewGroup) adView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(adView);
            }
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }

        // The close button is made visible 2000 ms after creation.
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 2000);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot's listener, if any, hears onAdClosed before the dialog goes away.
                if (adSlot != null && adSlot.getAdListener() != null) {
                    adSlot.getAdListener().onAdClosed();
                }
                dismiss();
            }
        });

        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while the close button is still GONE, so the get button only
                // works once the close button is showing.
                if ( closeButton.getVisibility() == View.GONE) {
                    return;
                }
                if (adSlot != null && adSlot.getAdListener() != null) {
                    adSlot.getAdListener().onAdClosed();
                }
                dismiss();
            }
        });
    }
}
