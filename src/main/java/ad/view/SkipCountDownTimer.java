/*
 * Counts down on a text view and, when time runs out, swaps it for the close image. The activity
 * argument is passed in but not stored.
 */
package ad.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

public class SkipCountDownTimer extends CountDownTimer {
    public final TextView countDownText;
    public final View closeImage;
    public SkipCountDownTimer(AdPatchBaseActivity activity, long millisInFuture, long countDownInterval, TextView countDownText, View closeImage) {
        super(millisInFuture, countDownInterval);
        this.countDownText = countDownText;
        this.closeImage = closeImage;
    }
    @Override
    public void onFinish() {
        // When the countdown ends, the text is hidden and the close image is shown.
        this.countDownText.setVisibility(View.GONE);
        this.closeImage.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Shows whole seconds plus one: 2,500 ms left shows 3, and an exact 3,000 ms shows 4.
        countDownText.setText(String.valueOf((millisUntilFinished / 1000) + 1));
    }
}
