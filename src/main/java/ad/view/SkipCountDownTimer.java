package ad.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.solrarix.red.adlib.ui.AdPatchBaseActivity;

public class SkipCountDownTimer extends CountDownTimer {
    public final TextView tv;
    public final View cpc_close_image;
    public SkipCountDownTimer(AdPatchBaseActivity adPatchBaseActivity, long j, long j2, TextView textView, View view) {
        super(j, j2);
        this.tv = textView;
        this.cpc_close_image = view;
    }
    @Override
    public void onFinish() {
        // When the countdown ends, the text is hidden and the close image is shown.
        this.tv.setVisibility(View.GONE);
        this.cpc_close_image.setVisibility(View.VISIBLE);
    }
    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 1 rounds the shown seconds up. With 4500 ms left it shows "5", and with 999 ms it
        // shows "1", never "0".
        String valueOf = String.valueOf((millisUntilFinished / 1000) + 1);
        tv.setText(valueOf);
    }
}
