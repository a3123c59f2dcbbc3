/*
 * Shows a tutorial web page chosen by the "style" extra. A loading state covers the page until the
 * WebView reports it finished loading. The WebViewClient keeps links starting with "http" (which
 * includes https) inside the view and hands other schemes to the system. Downloads go to an
 * external browser instead.
 */
package com.rensarix.starter.ui.setting.loadrecord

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

class TutorialActivity : BaseActivity() {

    override var skipLoginCheck: Boolean = true

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for browsable links; startActivity throws
     * ActivityNotFoundException if none does, and nothing here catches it.
     */
    private fun openInBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)
        // Stays in the loading state until onPageFinished switches to content.
        findViewById<StateLayout>(R.id.layout_state).showLoading()

        findViewById<AppCompatTextView>(R.id.bar_title).text = "教程"
        findViewById<AppCompatImageView>(R.id.fell_close).setOnClickListener {
            finish()
        }
        findViewById<WebView>(R.id.webView).config()
        // Passing true also clears the disk cache, so the tutorial is fetched fresh each time this
        // screen opens.
        findViewById<WebView>(R.id.webView).clearCache(true)
        findViewById<WebView>(R.id.webView).setDownloadListener { url, _, _, _, _ -> openInBrowser(url) }
        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true in both branches means the WebView never navigates by itself. A null
            // url makes the safe call yield null, not false, so it goes to the else branch.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if(url?.startsWith("http") == false){
                    try {
                        // NEW_TASK with SINGLE_TOP opens the target app for schemes such as a
                        // custom app link; if no app handles it, the empty catch ignores the
                        // exception and the page stays as it is.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        })
                    }catch (e: Exception){

                    }
                    return true
                }else{
                    view?.loadUrl(url)
                    return true
                }
            }

            // Runs after every page load, including later link navigations, so showContent is
            // called again each time.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<StateLayout>(R.id.layout_state).showContent()
            }
        }
        // Null when the caller sets no "style" extra.
        val extra = intent.getStringExtra("style")
        when (extra) {
            "wechat" -> {
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/tutorials_android_wechat.html")
            }
            "alipay" -> {
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/tutorials_android_alipay.html")
            }
            "automatic" -> {
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/tutorials_android_automatic.html")
            }
            "others" -> {
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/tutorials_android_others.html")
            }
            "custom_csv_rule" -> {
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/custom_csv_rule.html")
            }
            else -> {
                // Any other style is used as the file name; a missing extra is turned into the
                // text "null", giving null.html.
                findViewById<WebView>(R.id.webView)
                    .loadUrl("https://static.example/tutorial/${extra}.html")
            }
        }
    }
}
