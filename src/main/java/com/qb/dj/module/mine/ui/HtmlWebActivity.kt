/*
 * Shows a web page in an embedded WebView, with the title and address passed in as intent extras.
 * start packs the two extras, and onCreateFollow styles the system bars and calls initWebView.
 * initWebView closes the screen when no address is given, configures the view, installs a client
 * that hands two link schemes to other apps, then loads the page. Back presses step through the
 * page history before leaving, and onDestroy blanks and destroys the view.
 */
package com.qb.dj.module.mine.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.qb.dj.R
import com.qb.dj.databinding.ActivityHtmlBinding
import com.qb.dj.module.base.BaseActivity
import com.qb.dj.module.base.BasePresenter
import com.qb.dj.module.base.BaseView

class HtmlWebActivity : BaseActivity<ActivityHtmlBinding, BasePresenter<BaseView>>(), BaseView {

    /** WebView 对象 */
    private var webView: WebView? = null

    companion object {
        /**
         * Extras are stored under the keys "title" and "url", and initWebView reads the same keys.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, HtmlWebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter<BaseView> {
        return BasePresenter()
    }

    override fun getViewBinding(): ActivityHtmlBinding {
        return ActivityHtmlBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        // Back steps through the WebView history first, so the activity closes only from the first
        // page loaded.
        if (webView?.canGoBack() == true) {
            webView?.goBack() // 使 WebView 返回上一页
        } else {
            super.onBackPressed() // 退出 Activity
        }
    }

    override fun onCreateFollow(bundle: Bundle?) {

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .navigationBarColor(R.color.color_f8f8f8)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .autoDarkModeEnable(true)
            .init()
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.apply {
            webChromeClient = null
            // Loads an empty document so the current page is replaced before the view is destroyed
            // and the field is cleared.
            loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            destroy()
            webView = null
        }
    }


    /**
     * 初始化 WebView 配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView = binding.webView
        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url") ?: ""
        // A missing extra has already become an empty string, so both a missing and an empty
        // address close the screen before any setup.
        if (url.isNullOrEmpty()) {
            finish()
            return
        } else {
            setTitleText(title)
        }
        webView?.run {
            settings.apply {
                javaScriptEnabled = true   // 支持 JavaScript
                domStorageEnabled = true // 开启 DOM 存储
                allowFileAccess = true  // 允许访问文件系统
                setSupportZoom(true)  // 支持缩放
                setBuiltInZoomControls(false) // 禁止显示缩放按钮
                // Wide viewport together with overview mode lays pages out at their declared width
                // and zooms out to fit the screen.
                useWideViewPort = true // 适应屏幕宽度
                loadWithOverviewMode = true  // 适应屏幕显示
                javaScriptCanOpenWindowsAutomatically = true  // 支持通过 js window.open 打开新窗口
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW // 允许混合内容（https 和 http）
                cacheMode = WebSettings.LOAD_DEFAULT  // 默认缓存策略
                // Pins page text at 100 percent so the system font size does not rescale it.
                textZoom = 100  // 恢复字体缩放百分比

                // 处理 `setDatabaseEnabled(true)` 的兼容性
                try {
                    // Kept inside the try so a failure here is only logged and setup continues.
                    databaseEnabled = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // 处理 WebView 跳转行为
        webView?.webViewClient = object : WebViewClient() {
            /**
             * 处理 URL 跳转，判断是否需要拦截
             */
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Both overloads go through handleCustomScheme. Returning true stops the WebView
                // from loading the link itself.
                val requestUri = request.url
                return if (handleCustomScheme(requestUri)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }

            /**
             * 处理旧版本 Android URL 变化
             */
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Older platforms call this string overload instead of the request-based one.
                val requestUri = Uri.parse(url)
                return if (handleCustomScheme(requestUri)) {
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }

            /**
             * 处理自定义 URL 规则
             * @param requestUri 请求的 URL
             * @return 是否拦截
             */
            private fun handleCustomScheme(requestUri: Uri): Boolean {
                val scheme = requestUri.scheme!!
                // A link whose scheme starts with either listed prefix is sent to an external app
                // through ACTION_VIEW. If no app can open it, a toast is shown, but the link is
                // still consumed so the WebView never tries to load it.
                return if (scheme.startsWith("weixin") || scheme.startsWith("pinduoduo")) {
                    try {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = requestUri
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(this@HtmlWebActivity, "无法跳转", Toast.LENGTH_SHORT).show()
                    }
                    true
                } else {
                    false
                }
            }
        }

        // 加载 URL
        webView?.loadUrl(url)
        webView?.setLongClickable(true)
        // The listener returns true for every long press, so the default text-selection and link
        // menus never appear.
        webView?.setOnLongClickListener { true }
    }


    /**
     * Left empty, since nothing in this class triggers loading or error callbacks.
     */
    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showError() {
    }
}
