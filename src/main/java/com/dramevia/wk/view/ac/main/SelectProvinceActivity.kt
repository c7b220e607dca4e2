/*
 * Loads provinces from the region endpoint into a list and, when one is tapped, opens
 * SelectCourseActivity with that province's id, code and name plus the fromLogin and visitor flags
 * this screen was started with. initIntentParameter reads the flags, initView sets up the list,
 * its empty view and the retry button, and doBusiness runs the request, which the retry button
 * also reruns. The empty view's text follows the request: loading first, then no-data after a
 * success or network error after a failure.
 */
package com.dramevia.wk.view.ac.main

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dramevia.wk.AppConfig
import com.dramevia.wk.R
import com.dramevia.wk.base.BaseAc
import com.dramevia.wk.http.RequestFactory
import com.dramevia.wk.model.bean.main.SelectProvinceBean
import com.dramevia.wk.view.cus.EmptyView
import kotlinx.android.synthetic.main.activity_select_province.*
import win.zwping.plib.basis.mvp.BasePresenter
import win.zwping.plib.basis.mvp.BaseView
import win.zwping.plib.natives.comm.Bean
import win.zwping.plib.natives.utils.ActivityUtil
import win.zwping.plib.natives.utils.EnUtil

/**
 * 选择省份，点选后进入选择课程（由选择课程页关闭本页）
 */
class SelectProvinceActivity : BaseAc<BaseView, BasePresenter<BaseView>>() {
    /**
     * Each row is the system single-line item showing region_name; the adapter starts with no data
     * and is filled by setNewData.
     */
    private val adapter = object : BaseQuickAdapter<SelectProvinceBean.DataBean, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
        override fun convert(helper: BaseViewHolder, item: SelectProvinceBean.DataBean) {
            helper.setText(android.R.id.text1, item.region_name)
        }
    }
    /**
     * Kept so the request callbacks can change the text the list shows when it has no items.
     */
    private var emptyView: EmptyView? = null
    private var fromLogin = false
    private var visitor = false

    override fun bindLayout(): Int = R.layout.activity_select_province

    override fun initIntentParameter(intent: Intent?) {
        // Both flags fall back to false when the intent or the extra is missing; this screen only
        // forwards them.
        fromLogin = intent?.getBooleanExtra("fromLogin", false) ?: false
        visitor = intent?.getBooleanExtra("visitor", false) ?: false
    }

    override fun initView() {
        imBar.statusBarDarkFont(true)?.fitsSystemWindows(true)?.statusBarColor(R.color.m_status_c)?.init()
        prv.adapter = adapter
        emptyView = EmptyView(this).setEmptyTv("数据加载中...")
        adapter.emptyView = emptyView
        // i indexes adapter.data, which is the list last passed to setNewData.
        adapter.setOnItemClickListener { _, _, i ->
            val province = adapter.data[i]
            ActivityUtil.startActivity(
                EnUtil.covBundle(
                    Bean("provinceId", province.region_id), Bean("provinceCode", province.region_code), Bean("provinceName", province.region_name),
                    Bean("fromLogin", fromLogin), Bean("visitor", visitor)
                ), SelectCourseActivity::class.java
            )
        }
        // Retry reruns doBusiness, which puts the layout back into its loading state.
        switch_layout?.setOnRetryClickListener { doBusiness() }
    }

    override fun doBusiness() {
        switch_layout?.showLoading()
        val builder = RequestFactory(this, AppConfig.ApiEndpoints.getRegion()).createBuilder(SelectProvinceBean())
        builder.setSuccessListener { bean ->
            switch_layout?.showContent()
            // The no-data text replaces the loading text only after a successful reply, so an
            // empty result no longer reads as loading.
            emptyView?.setEmptyTv("数据为空")
            adapter.setNewData(bean.data)
        }
        builder.setErrorListener {
            // On failure the empty text becomes the network-error message instead of staying on
            // loading.
            switch_layout?.showErrorOfSmart()
            emptyView?.setEmptyTv("网络错误")
        }
        builder.start()
    }
}
