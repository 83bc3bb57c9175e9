package app.web

import android.net.http.SslError
import android.util.Log
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.DebugFlags
import com.solrarix.red.wallet.R
import com.solrarix.red.wallet.page.h5.SystemWebActivity

/**
 * 系统 WebView 客户端：SSL 错误时中止加载、拦截 URL 加载（在当前 WebView 中继续加载）。
 */
class SystemWebViewClient(private val activity: SystemWebActivity) : WebViewClient() {

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // error may be null; Kotlin's toString() on a null receiver yields "null" instead of
        // throwing.
        val errorMsg = error.toString()
        if (DebugFlags.debugEnabled) Log.d("Red_Wallet", errorMsg)
    }

    /** SSL 证书错误时取消加载 */
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling rejects the certificate and stops the load; proceed() is never called here.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // 在当前 WebView 中加载新 URL，避免跳出 Activity
        activity.findViewById<WebView>(R.id.wv_webview).loadUrl(request?.url.toString())
        return true
    }

    /**
     * Older overload, deprecated since API 24; a null url loads nothing. Returning true tells the
     * WebView the load is handled, so each link loads once.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url != null) {
            activity.findViewById<WebView>(R.id.wv_webview).loadUrl(url)
        }
        return true
    }
}
