/*
 * Shows a web page in a PWebView, configured from intent extras, and uses the title extra to
 * switch between plain browsing and Alipay or WeChat payment handling. For the two payment titles,
 * link loading is intercepted so that payment links open in the external app, the error view is
 * turned off, and SSL errors cancel the load. The activity registers itself as the page's script
 * object "wangke", so page scripts can call the IWeb2JsP methods. Once a WeChat tenpay link has
 * been reloaded, num is no longer 0, and each later onResume asks the server for the result of
 * pay_id and then closes the screen.
 */
package com.dramevia.wk.view.ac

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.cache.ShareHelper
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.pay.ConfirmPayBean
import com.dramevia.wk.model.bean.user.ShareBean
import com.dramevia.wk.pi.IWeb2JsP
import com.dramevia.wk.view.ac.login.LoginActivity
import com.dramevia.wk.view.cus.Bar

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.review.PWebView
import win.zwping.plib.natives.review.lis.webview.OnUrlLoadingListener
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.IntentUtil
import win.zwping.plib.natives.utils.ToastUtil

class WebViewAc : BaseAc<BaseView, BasePresenter<BaseView>>(), IWeb2JsP {
    /**
     * When true, a download started by the page opens its URL in the default browser and this
     * screen closes.
     */
    var file: Boolean? = false
    private var url: String? = null
    private var title: String? = null
    private var hideBar: Boolean? = false
    private var needShare: Boolean? = false
    /**
     * The layout has to provide the views looked up below by id: bar, web_view and
     * wechat_pay_mask_cl.
     */
    override fun bindLayout(): Int = R.layout.activity_web_view

    override fun doBusiness() {
        findViewById<Bar>(R.id.bar).setTitle(title)
    }

    /**
     * Boolean extras that are missing default to false, and missing string extras give null.
     */
    override fun initIntentParameter(intent: Intent?) {
        title = intent?.getStringExtra("title")
        url = intent?.getStringExtra("url")
        pay_id = intent?.getStringExtra("pay_id")
        file = intent?.getBooleanExtra("file", false)
        hideBar = intent?.getBooleanExtra("hideBar", false)
        needShare = intent?.getBooleanExtra("needShare", false)
    }

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        imBar.statusBarDarkFont(true)?.keyboardEnable(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        // 字体大小不随系统设置改变
        val res = resources
        val displayMetrics = res.displayMetrics
        // With scaledDensity equal to density, sp sizes in this activity's resources scale exactly
        // like dp.
        displayMetrics.scaledDensity = displayMetrics.density
        if (hideBar!!) {
            findViewById<RelativeLayout>(R.id.bar).visibility = View.GONE
        }
        if (needShare!!) {
            findViewById<Bar>(R.id.bar)?.setMenuImg(R.mipmap.fenxiang_3x)
        }
        // The menu is always clickable, but it shares only when needShare is set; title serves as
        // both the share title and the description, and the icon depends on WkHelper.isJkzxApp().
        findViewById<Bar>(R.id.bar)?.menuLayout?.setOnClickListener {
            if (needShare!!) {
                ShareHelper.showShareDialogSimple(this@WebViewAc, ShareBean.DataBean(title, title, url, if (WkHelper.isJkzxApp()) R.mipmap.proxy_ic_launcher else R.mipmap.ic_launcher))
            }
        }
        if (title == "支付宝支付" || title == "微信支付") {
            findViewById<PWebView>(R.id.web_view)?.builder()?.setEnableErrorView(false)
        }
        // The page loads first, and then this activity is exposed to its scripts as "wangke".
        findViewById<PWebView>(R.id.web_view)?.builder()?.loadUrl(url)?.addJavascriptInterface(this, "wangke")?.setOnUrlLoadingListener(object : OnUrlLoadingListener {
            // On payment pages the link is handled by aliPay or wechatPay and false is returned,
            // so the WebView still loads it itself; on other pages the client's own decision is
            // used.
            override fun shouldOverrideUrlLoading(client: WebViewClient?, view: WebView?, url: String?): Boolean {
                if (title == "支付宝支付") {
                    aliPay(view, url)
                } else if (title == "微信支付") {
                    wechatPay(view, url)
                } else {
                    return client?.shouldOverrideUrlLoading(view, url)!!
                }
                return false
            }
        })?.setOnReceivedSslErrorListener { _, handler, _ ->
            // 支付宝支付、微信支付页面遇到证书错误时取消加载
            if (title == "支付宝支付" || title == "微信支付") {
                handler.cancel()
            }
        }
        // When file is false, downloads are ignored.
        findViewById<PWebView>(R.id.web_view)?.builder()?.webView?.setDownloadListener { url, _, _, _, _ ->
            if (file!!) {
                startActivity(IntentUtil.openDefaultBrowser(url))
                finish()
            }
        }
    }

    @JavascriptInterface
    override fun clickBack(txt: String?) {

    }

    @JavascriptInterface
    override fun jsFinish() {
        finish()
    }

    @JavascriptInterface
    override fun jsLockBackKey() {
    }


    /**
     * Lets the page's script tell which platform it is running on.
     */
    @JavascriptInterface
    override fun isApp(): String {
        return "android"
    }

    /**
     * Clears the login data and opens LoginActivity; this activity is not finished here.
     */
    @JavascriptInterface
    override fun logout() {
        showToastInfo("账号异常")
        WkHelper.clearLoginData()
        ActivityUtil.startActivity(LoginActivity::class.java)
    }

    @JavascriptInterface
    override fun upHeadPhoto(type: String) {

    }

    /**
     * Copies wxId to the clipboard and then tries the weixin scheme; if nothing can handle it,
     * startActivity throws and the failure toast is shown instead.
     */
    @JavascriptInterface
    override fun openwx(wxId: String?) {
        //获取剪贴板管理器：
        val cm: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
// 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText("text", wxId)
// 将ClipData内容放到系统剪贴板里。
        cm.primaryClip = mClipData
        showToastInfo("微信号复制成功")
        try {
            startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("weixin://")))
        } catch (e: Exception) {
            ToastUtil.getInstance().initialize().showShort("微信打开失败")
        }

    }

    override fun onDestroy() {
        // The WebView is released before the base activity is torn down.
        findViewById<PWebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }

    /**
     * The return URL means payment succeeded, so the screen closes. Alipay app links and the
     * h5Continue page are also handed to an external handler with ACTION_VIEW.
     */
    private fun aliPay(view: WebView?, url: String?) {
        if (EmptyUtil.isNotEmpty(url)) {
            if (url!!.contains("https://www.app-site.example/alipay/return_url")) {
                showToastInfo("支付宝支付充值成功")
                finish()
            }
        }
        println("支付宝支付$url")
        if (url!!.startsWith("alipays://platformapi/startApp")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        if (url.startsWith("https://mclient.alipay.com/h5Continue.htm?")) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * 微信支付相关, 如果是以https://wx.tenpay.com开头的链接，需要添加referer
     * @param view
     * @param link
     */
    var num: Int = 0
    /**
     * Set from the intent and sent as the key of the payment-result query in wechatPayResume.
     */
    var pay_id: String? = null
    /**
     * num counts tenpay reloads and caps them at one. For example, num starts at 0, the first
     * tenpay link is reloaded and num becomes 1, and any later tenpay link is left to the WebView.
     * A non-zero num also tells wechatPayResume that a payment was started.
     */
    private fun wechatPay(view: WebView?, link: String?) {
        println("微信支付$link")
        if (link!!.startsWith("weixin://wap/pay")) {
            // The mask covers the page while the WeChat app handles the payment.
            val mask = findViewById<ConstraintLayout>(R.id.wechat_pay_mask_cl)
            mask.visibility = View.VISIBLE
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
        if (link.startsWith("https://wx.tenpay.com")) {
            // On these two releases, a small HTML page whose base URL is the app site redirects to
            // the link by script. Other releases send the Referer header directly through loadUrl.
            if (Build.VERSION.RELEASE == "4.4.3" || Build.VERSION.RELEASE == "4.4.4") {
                val strs = "<script>window.location.href=\"" + link + "\";</script>"
                if (num < 1) {
                    view!!.loadDataWithBaseURL("https://www.app-site.example", strs, "text/html", "utf-8", null)
                    num++
                }
            } else {
                val extraHeaders: MutableMap<String, String> = HashMap()
                extraHeaders["Referer"] = "https://www.app-site.example"
                if (num < 1) {
                    view!!.loadUrl(link, extraHeaders)
                    println("extraHeaders======" + extraHeaders.size)
                    num++
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<PWebView>(R.id.web_view)?.resume()
        // Returning from the WeChat app triggers onResume, which is where the payment result is
        // checked.
        wechatPayResume()
    }

    override fun onStop() {
        findViewById<PWebView>(R.id.web_view)?.stop()
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 返回按键相关，消费返回事件, 结合onKeyDownGoBack判断是否需要返回上一个界面
        return findViewById<PWebView>(R.id.web_view).onKeyDownGoBack(keyCode) || super.onKeyDown(keyCode, event)
    }

    /**
     * 微信支付
     */
    private fun wechatPayResume() {
        // Does nothing on non-WeChat pages or before any tenpay reload; for example, the first
        // onResume after launch sees num == 0 and returns.
        if (title != "微信支付" || num == 0) return
        val request = RequestFactory(this, AppConfig.ApiEndpoints.getPayResult()).createBuilder(ConfirmPayBean())
        request.addParam("pay_id", pay_id)
        request.setSuccessListener(object : OnSuccessListener<ConfirmPayBean> {
            override fun onSuccess(json: ConfirmPayBean) {
                // Only status "1" counts as success; any other value, including a missing data or
                // result, is reported as cancelled. The screen closes in either case.
                if (json.data?.result?.status == "1") {
                    showToastInfo("微信充值成功")
                } else {
                    showToastInfo("取消支付")
                }
                finish()
            }
        })
        request.setErrorListener(object : OnErrorListener<ConfirmPayBean> {
            override fun onError(json: ConfirmPayBean?) {
                // On a request failure the payment state is unknown, and the screen closes anyway.
                showToastInfo("支付确认异常")
                finish()
            }
        })
        request.start()
    }
}
