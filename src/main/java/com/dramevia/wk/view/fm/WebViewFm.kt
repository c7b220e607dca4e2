/*
 * Fragment that shows a web page in its web_view and exposes itself to the page's JavaScript under
 * the name "wangke". The URL and the optional loading state are set through the chained setters
 * before the fragment runs doBusiness. The lazy lifecycle callbacks stop, resume and destroy the
 * web view along with the fragment.
 */
package com.dramevia.wk.view.fm

import android.webkit.JavascriptInterface
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseFragment as BaseFm
import kotlinx.android.synthetic.main.fm_web_view.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView

class WebViewFm : BaseFm<BaseView, BasePresenter<BaseView>>() {

    var url: String? = null
    private var loading = false
    override fun bindLayout() = R.layout.fm_web_view
    override fun initView() {}
    override fun doBusiness() {
        // Runs only after setFaqLoading; it turns off the progress bar and shows the page-state
        // loading view instead.
        if (loading) web_view?.setProgressBar(false)?.switchPageStatesView?.showLoading()
        web_view?.builder()?.loadUrl(url)?.addJavascriptInterface(this, "wangke")
    }
    /**
     * Page scripts can call isApp on the "wangke" object and get the string "android".
     */
    @JavascriptInterface fun isApp() = "android"
    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        web_view?.destroy()
    }

    override fun onFragmentStopLazy() {
        super.onFragmentStopLazy()
        web_view?.stop()
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        web_view?.resume()
    }


    /**
     * Returns this so the setters can be chained.
     */
    fun setData(url: String): WebViewFm {
        this.url = url
        return this
    }

    fun setFaqLoading(): WebViewFm{
        loading = true
        return this
    }

}
