/*
 * Shows one fixed web page inside the activity_privacy layout, under a title bar whose close
 * button finishes the activity. The state layout shows loading until the WebViewClient reports
 * that the page has finished, then switches to the content.
 */
package com.rensarix.starter.ui.setting.statement

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout
import unnamed.config

/**
 * The user agreement (用户协议), a web page under the title bar as PrivacyActivity shows the privacy
 * policy. Opened from the login screens and the settings.
 */
class StatementActivity : BaseActivity() {
    override var skipLoginCheck: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // Loading goes up before the page load starts; only onPageFinished below replaces it.
        findViewById<StateLayout>(R.id.layout_state).showLoading()
        findViewById<AppCompatTextView>(R.id.bar_title).text = "用户协议"
        findViewById<AppCompatImageView>(R.id.fell_close).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.webView)
        webView.config()
        // Passing true also drops the WebView's disk cache, so the page is fetched again rather
        // than shown from an old copy.
        webView.clearCache(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The state layout is looked up again here, not captured from onCreate.
                findViewById<StateLayout>(R.id.layout_state).showContent()
            }
        }
        webView.loadUrl("https://www.image.example/privacy/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AEAndroid.html")
    }
}
