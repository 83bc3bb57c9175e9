// Stand-in for the Pangle ad SDK's web view (an outside ad service): a plain WebView.
package com.bykv.vk.openvk.core.widget.webview;

import android.content.Context;
import android.webkit.WebView;

public class SSWebView extends WebView {
    public SSWebView(Context context) {
        super(context);
    }
}
