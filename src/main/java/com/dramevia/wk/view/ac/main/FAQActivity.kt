/*
 * Shows a list of help articles and opens a tapped article in a web-view fragment layered over the
 * list. The boolean extra "f" sets `fromTheMain`, which chooses the title, the endpoint and
 * whether item icons show. `initView` must run before `doBusiness` because it creates the
 * `lateinit` adapter and empty view that the request callbacks update.
 */
package com.dramevia.wk.view.ac.main

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig.ApiEndpoints
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.FAQBean
import com.dramevia.wk.view.cus.EmptyView
import com.dramevia.wk.view.fm.WebViewFm

import kotlinx.android.synthetic.main.activity_faq.*

import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.HawkUtil
import win.zwping.plib.frame.utils.okgo.lis.OnErrorListener
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.utils.FragmentUtil

class FAQActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {

    /**
     * Set from extra "f": true means the faqIndex endpoint, the "使用帮助" title and visible item
     * icons.
     */
    private var fromTheMain: Boolean? = false
    override fun initIntentParameter(intent: Intent?) {
        fromTheMain = intent?.getBooleanExtra("f", false)
    }

    private fun getPageTitle(): String {
        return if (fromTheMain!!) "使用帮助" else "常见问题"
    }

    override fun bindLayout(): Int = R.layout.activity_faq

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        bar?.setTitle(getPageTitle())
        adapter = Adapter(null)
        prv.setAdapter(adapter)
        // The text reads as loading until the request's success or error listener replaces it.
        emptyView = EmptyView(this).setEmptyTv(getPageTitle() + "列表加载中...")
        adapter.setEmptyView(emptyView)
        adapter.setOnItemClickListener { adapter, view, i ->
            frame_layout?.visibility = View.VISIBLE
            // The article URL is the item's `url` followed directly by its `article_id`, so a url
            // "a/" and id 7 give "a/7" before the token is added.
            FragmentUtil.replace(supportFragmentManager,
                    WebViewFm().setData(WkHelper.buildUrlWithToken(this.adapter.data[i].url + this.adapter.data[i].article_id)).setFaqLoading(),
                    com.dramevia.jkzx.R.id.frame_layout)

        }
    }

    override fun doBusiness() {
        val builder = RequestFactory(this, if (fromTheMain!!) ApiEndpoints.faqIndex else ApiEndpoints.commonProblemList)
                .createBuilder(FAQBean())
        // Filters the articles by the course id stored in Hawk.
        builder.addParam("profession_id", HawkUtil.getString("HAS_SELECT_COURSE_ID"))
        builder.setSuccessListener(OnSuccessListener { bean ->
            emptyView.setEmptyTv(getPageTitle() + "列表数据为空")
            adapter.setNewData(bean.data)
        })
        builder.setErrorListener(OnErrorListener { emptyView.setEmptyTv("异常错误") })
        builder.start()
    }

    /**
     * Assigned in `initView`; `doBusiness` callbacks fail if it has not yet run.
     */
    lateinit var adapter: Adapter

    lateinit var emptyView: EmptyView

    inner class Adapter(list: List<FAQBean.DataBean>?) : BaseQuickAdapter<FAQBean.DataBean, BaseViewHolder>(R.layout.item_faq, list) {
        override fun convert(holder: BaseViewHolder?, bean: FAQBean.DataBean?) {
            // Hides the icon whenever the screen was not opened with `fromTheMain` true.
            holder?.setText(R.id.title_ptv, bean?.article_title)?.setGone(R.id.icon_iv, !fromTheMain!!)
        }
    }

    // An open article page is closed first instead of leaving the screen
    override fun finish() {
        if (frame_layout?.visibility == View.VISIBLE) frame_layout?.visibility = View.GONE else super.finish()
    }
}
