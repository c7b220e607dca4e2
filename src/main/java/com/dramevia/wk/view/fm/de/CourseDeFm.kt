/*
 * Shows one course's details and buys it. Each resume requests the goods details for the id given
 * to setGoodId, fills the title, buyer count, lesson count, validity and price views, and keeps
 * the response for the buy button. It also loads the course web page once, with the fragment
 * exposed to page scripts. At setup, a silent request caches the service weixin id and explanation
 * on service_tv's tag and content description, which the service dialog reads. setGoodId must be
 * called before the fragment resumes, since the details request sends good_id as it is.
 */
package com.dramevia.wk.view.fm.de

import android.annotation.SuppressLint
import android.view.View
import android.webkit.JavascriptInterface
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.WkHelper
import com.dramevia.wk.base.BaseFragment as BaseFm
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.AboutBean
import com.dramevia.wk.model.bean.course.CourseDeBean
import com.dramevia.wk.view.ac.main.OrderPayActivity
import kotlinx.android.synthetic.main.fm_course_de.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.frame.utils.okgo.lis.OnSuccessListener
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EmptyUtil
import win.zwping.plib.natives.utils.EnUtil
import win.zwping.plib.natives.utils.SpanUtil

class CourseDeFm : BaseFm<BaseView, BasePresenter<BaseView>>() {
    /**
     * Set only through setGoodId; sent as goods_id and passed on as goodId to OrderPayActivity.
     */
    private var good_id: String? = null
    /**
     * Holds the last details response; the buy click does nothing until this is non-empty.
     */
    private var bean: CourseDeBean? = null

    @SuppressLint("JavascriptInterface")
    override fun initView() {
        buy_btn?.setOnClickListener {
            // The tap only acts while the button text equals this exact label; any other text
            // makes it a no-op.
            if (buy_btn?.text != "开通课程") return@setOnClickListener
            if (EmptyUtil.isNotEmpty(bean)) {
                ActivityUtil.startActivity(EnUtil.covBundle(Bean("goodId", good_id)), OrderPayActivity::class.java)
            }
        }
        preWxId()
        service_tv?.setOnClickListener {
            // An empty tag means the silent prefetch has not stored an id yet, so request again
            // with loading shown.
            if (EmptyUtil.isEmpty(it.tag)) {
                preWxId(false)
            } else {
                showShareWxIdDialog()
            }
        }
    }

    override fun bindLayout(): Int = R.layout.fm_course_de
    override fun doBusiness() {

    }

    /**
     * 需先请求到 wx_id
     */
    private fun showShareWxIdDialog() = WkHelper.showWxDialog(ac!!,
            service_tv?.tag.toString(), service_tv?.contentDescription.toString())

    /**
     * @param silent 静默预请求
     */
    private fun preWxId(silent: Boolean = true) {
        val builder = RequestFactory(context!!, AppConfig.serviceInfo).createBuilder(AboutBean())
        // Silent calls show no loading indicator and never open the dialog.
        builder.setLoading(!silent)
        builder.setSuccessListener(OnSuccessListener<AboutBean> { bean ->
            service_tv?.tag = bean.data?.service?.weixin_id
            service_tv?.contentDescription = bean.data?.service?.explain
            if (!silent) showShareWxIdDialog()
        })
        builder.start()
    }

    /**
     * Returns the fragment itself so the call can be chained after construction.
     */
    fun setGoodId(goodId: String) = apply { good_id = goodId }

    override fun onResumeLazy() {
        super.onResumeLazy()
        val builder = RequestFactory(context!!, AppConfig.goodsPage).createBuilder(CourseDeBean())
        builder.addParam("goods_id", good_id)
        builder.addParam("method", "details")
        builder.setSuccessListener(OnSuccessListener<CourseDeBean> { bean ->
            this.bean = bean
            // An is_bought of 1 hides the pre-sale layout; any other value, including null, shows
            // it.
            pre_sale_ly?.run { visibility = if (bean.data?.is_bought == 1) View.GONE else View.VISIBLE }
            title_tv?.text = bean.data?.title
            num_tv?.text = "已有" + bean.data?.buy_num + "人购买过"
            time_tv?.text = "${bean.data?.video_num}课时"
            end_time_tv?.text = "${bean.data?.validity_cn}"
            // The !! throws if data or current_price is null.
            cur_price_tv?.text = SpanUtil().append(bean.data?.current_price!!).append("币").create()
            origin_price_tv?.text = SpanUtil().append(bean.data?.original_price!!).create()
            // 以 tag 标记网页已加载，只加载一次
            if (EmptyUtil.isEmpty(web_view?.tag)) {
                web_view?.tag = "123"
                // Registers this fragment under the name "wangke", so page scripts can call isApp.
                web_view?.builder()?.addJavascriptInterface(this, "wangke")?.loadUrl(bean.data?.url)
            }
        })
        builder.start()
    }

    /**
     * Lets the loaded page detect that it runs inside the Android app.
     */
    @JavascriptInterface
    fun isApp(): String {
        return "android"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
