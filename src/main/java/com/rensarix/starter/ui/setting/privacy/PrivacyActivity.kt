/*
 * Shows a remote privacy page inside a WebView, with the state layout showing a loading view until
 * a page finishes and then showing the content. Links with an http or https scheme stay in the
 * same WebView, and any other scheme is handed to whatever app can handle it. The class overrides
 * skipLoginCheck to true.
 */
package com.rensarix.starter.ui.setting.privacy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.rensarix.starter.BaseActivity
import com.rensarix.starter.R
import com.rensarix.starter.widgets.views.StateLayout
import unnamed.config

class PrivacyActivity : BaseActivity() {
    override var skipLoginCheck: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // The loading view is shown before any load starts; only onPageFinished switches it to
        // content.
        findViewById<StateLayout>(R.id.layout_state).showLoading()
        findViewById<AppCompatTextView>(R.id.bar_title).text = "隐私政策"
        findViewById<AppCompatImageView>(R.id.fell_close).setOnClickListener { finish() }
        findViewById<WebView>(R.id.webView).config()
        findViewById<WebView>(R.id.webView).clearCache(true)
//            设置webview的内容操作的客户端
        findViewById<WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This runs after every finished page, including links followed inside the
                // WebView, so the content view is restored after each navigation.
                findViewById<StateLayout>(R.id.layout_state).showContent()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Non-http links are handed to an outside app, not loaded in the WebView
                if (url != null) {
                    if (!url.startsWith("http")) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            startActivity(intent)
                        } catch (e: Exception) {
                        }
                        return true
                    }
                }
                // Loading the URL manually and returning true keeps http navigation inside this
                // WebView.
                view?.loadUrl(url)
                return true
            }

        })
        findViewById<WebView>(R.id.webView).loadUrl(
            "https://www.image.example/privacy/%E9%9A%90%E7%A7%81%E5%A3%B0%E6%98%8EAndroid.html"

        )
    }
}
