/*
 * Opens a web page in a WebView below a toolbar whose navigation icon acts as the back key. The
 * page URL and the toolbar title come from the key_h5_url and key_h5_title intent extras.
 */
package com.solrarix.red.wallet.page.h5

import com.google.android.material.appbar.MaterialToolbar
import android.webkit.WebView
import android.widget.TextView
import android.os.Bundle
import app.web.SystemWebViewClient
import com.solrarix.red.wallet.page.BaseActivity
import com.qgame.qhongbao.R

class SystemWebActivity : BaseActivity() {

    private lateinit var title: String
    private lateinit var url: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_web)
        findViewById<MaterialToolbar>(R.id.materialToolbar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<WebView>(R.id.wv_webview).webViewClient = SystemWebViewClient(this)
        // JavaScript, scripted window opening and DOM storage are turned on before loadUrl, so the
        // first page load already uses them.
        findViewById<WebView>(R.id.wv_webview).settings.javaScriptEnabled = true
        findViewById<WebView>(R.id.wv_webview).settings.javaScriptCanOpenWindowsAutomatically = true

        findViewById<WebView>(R.id.wv_webview).settings.domStorageEnabled = true // 开启 DOM storage API 功能

        // Calling toString on a missing extra yields the text "null", so title and url are never
        // Kotlin null.
        title = intent.getStringExtra("key_h5_title").toString()
        url = intent.getStringExtra("key_h5_url").toString()
        findViewById<TextView>(R.id.toolbar_title).text = title
        findViewById<WebView>(R.id.wv_webview).loadUrl(url)
    }
}
