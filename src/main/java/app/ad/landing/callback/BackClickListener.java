/*
 * Handles the landing page's back button. It steps back through the web view's history first. Once
 * there is no history left, it calls onBackPressed or finish, depending on f().
 */
package app.ad.landing.callback;

import android.view.View;

import com.bykv.vk.openvk.activity.base.TTLPActivity;
import com.bykv.vk.openvk.core.widget.webview.SSWebView;

public class BackClickListener implements View.OnClickListener {

    public final TTLPActivity activity;

    public BackClickListener(TTLPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SSWebView webView = this.activity.a_4;
        // With a null a_4 the click does nothing, not even finishing.
        if (webView != null) {
            if (webView.canGoBack()) {
                this.activity.a_4.goBack();
            } else if (this.activity.f()) {
                this.activity.onBackPressed();
            } else {
                this.activity.finish();
            }
        }
    }
}
