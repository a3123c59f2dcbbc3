/*
 * Configures a WebView in one call. It removes three JavaScript interface names, turns on DOM and
 * database storage, caching, wide viewport and zoom, and stops file-URL pages from reaching other
 * origins or files. It then installs a client that cancels the load on SSL errors, sends non-http
 * links to other apps and loads the rest in this view.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

fun WebView.config() {
    //移除系统默认注入的JS接口
    removeJavascriptInterface("accessibility");
    removeJavascriptInterface("accessibilityTraversal");
    removeJavascriptInterface("searchBoxJavaBridge_");
    isHorizontalScrollBarEnabled = true
    isVerticalScrollBarEnabled = true
    //允许使用缓存
    settings.setAppCacheEnabled(true)
    //禁止file协议页面跨源访问
    settings.setAllowUniversalAccessFromFileURLs(false)
    //开启资源权限
    settings.allowContentAccess = true
    //开启文件权限
    settings.allowFileAccess = true
    //禁止file协议页面访问其他文件
    settings.allowFileAccessFromFileURLs = false

    //支持viewport
    settings.useWideViewPort = true

    settings.run {
        //开启数据库存储
        databaseEnabled = true
        //打开DOM存储
        domStorageEnabled = true
        //文字缩放比例
        textZoom = 100
    }
    settings.apply {
        this.allowFileAccess = true
        this.cacheMode = WebSettings.LOAD_DEFAULT
        this.useWideViewPort = true  //支持viewport
        this.setSupportZoom(true) //支持缩放
        // SINGLE_COLUMN lays content out in one column no wider than the view.
        this.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN  //支持内容重新布局
        this.loadWithOverviewMode = true
    }

    apply {
        //启动应用缓存
        this.settings.setAppCacheEnabled(true)
        this.settings.builtInZoomControls = true
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        this.settings.displayZoomControls = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.settings.apply {
                // Compatibility mode lets an https page load some http content instead of blocking
                // all of it. The setting exists only from Lollipop onward.
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
        }
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // Cancelling stops the load when the certificate check fails.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // A URL not starting with "http" is passed to another app through ACTION_VIEW.
                // NEW_TASK lets startActivity work from a context that isn't an Activity. If no
                // app accepts the URL, the exception is ignored and true is still returned, so the
                // WebView never loads it.
                if (url != null && !url.startsWith("http")) {
                    try {
                        val intent = Intent(

                            Intent.ACTION_VIEW, Uri.parse(

                                url

                            )

                        )

                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        context.startActivity(intent)
                    }
                    catch (ignore: java.lang.Exception) {
                    }
                    return true
                }
                // Every other URL loads in this same view. Returning true marks the navigation as
                // handled here.
                view?.loadUrl(url)
                return true
            }
        }
        webChromeClient = object : WebChromeClient() {

        }
    }
}
